/*
 * Holds one piece of an article's content at a given position: its article id, position, type and
 * content string. The type is stored as the name of a Type constant in typeName and converted back
 * by getType, which Jackson skips.
 */
package by.soldalio.mobiletrainer.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Paragraph {

    private Long id;
    private Long articleId;
    private Integer position;
    private String typeName;
    private String content;

    public Paragraph() {
    }

    public Paragraph(Long id) {
        this.id = id;
    }

    public Paragraph(Long id, Long articleId, Integer position, String typeName, String content) {
        this.id = id;
        this.articleId = articleId;
        this.position = position;
        this.typeName = typeName;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @JsonIgnore
    public Type getType() {
        // Case-sensitive: "IMAGE" yields IMAGE, while "image" throws IllegalArgumentException and
        // a null typeName throws NullPointerException.
        return Type.valueOf(typeName);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setType(Type type) {
        // Throws NullPointerException for a null type.
        this.typeName = type.name();
    }

    public void setTypeName(String typeName) {
        // Stores the string unchecked; an invalid value surfaces only in getType.
        this.typeName = typeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public enum Type {
        TEXT, IMAGE, LINK
    }
}
