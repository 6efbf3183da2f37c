/*
 * Plain data holder for an article. Its seven column-like fields are set through the full
 * constructor or through setters, and a paragraph list is attached separately with setParagraphs.
 * Every field is a nullable wrapper or reference with no validation, so callers must handle null
 * values.
 */
package by.soldalio.mobiletrainer.dao.model;

import java.util.List;

/**
 * Science article in one language. Its paragraphs are kept in their own table and are not a
 * column here: ArticleService fills them.
 */
public class Article {

    private Long id;
    private Integer position;
    private String serverId;
    private Integer version;
    private String language;
    private String name;
    private String description;

    /**
     * Not part of the full constructor, so it stays null until setParagraphs is called.
     */
    private List<Paragraph> paragraphs;

    /**
     * Leaves every field null, so callers fill the object through setters.
     */
    public Article() {
    }

    /**
     * Takes the seven stored values in this order; the paragraph list is not a parameter and stays
     * null.
     */
    public Article(Long id, Integer position, String serverId, Integer version, String language, String name, String description) {
        this.id = id;
        this.position = position;
        this.serverId = serverId;
        this.version = version;
        this.language = language;
        this.name = name;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Paragraph> getParagraphs() {
        // Returns null if no list was ever set, and returns the same list that was passed in, not
        // a copy.
        return paragraphs;
    }

    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }
}
