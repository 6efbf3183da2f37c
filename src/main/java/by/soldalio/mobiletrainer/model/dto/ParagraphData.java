package by.soldalio.mobiletrainer.model.dto;

/**
 * Paragraph of an article as received. For IMAGE paragraphs the content is the image URL.
 */
public class ParagraphData {

    private String content;
    private String type;

    public ParagraphData() {
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
