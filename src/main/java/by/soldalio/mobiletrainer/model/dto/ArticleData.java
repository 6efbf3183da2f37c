/*
 * Holds an article and its paragraphs as plain data and turns them into an Article entity. The two
 * short toArticle overloads only choose a target directory, one from FileUtils using a Context and
 * one from PathProvider, then delegate to toArticle(dir, imagePrefix). That method copies the
 * fields and numbers the paragraphs. For image paragraphs it replaces the remote URL with a local
 * file path and starts an ImageDownloader task that fetches the file in the background. The
 * Article is returned before any download finishes, so its image files may not exist yet.
 */
package by.soldalio.mobiletrainer.model.dto;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import by.soldalio.mobiletrainer.dao.model.Article;
import by.soldalio.mobiletrainer.dao.model.Paragraph;
import by.soldalio.mobiletrainer.program.FileUtils;
import by.soldalio.mobiletrainer.program.PathProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ArticleData {

    private String description;
    private String name;
    private List<ParagraphData> paragraphs;
    private int position;

    public ArticleData() {
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<ParagraphData> getParagraphs() {
        return paragraphs;
    }

    public int getPosition() {
        return position;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParagraphs(List<ParagraphData> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Article toArticle(Context context, String imagePrefix) {
        String dir = FileUtils.getImagesDir(context);
        return toArticle(dir, imagePrefix);
    }

    public Article toArticle(String imagePrefix) {
        String dir = PathProvider.getInstance().getPath();
        return toArticle(dir, imagePrefix);
    }

    /**
     * Null entries are skipped and take no position, and a null paragraphs list gives an empty
     * list. Each kept paragraph needs a non-null type, since equals is called on it. Positions
     * start at 0, but i is incremented before the image path is built, so the file suffix is the
     * position plus one. Example: for [text, image], the image gets position 1 and the path
     * dir/prefix2.
     */
    public Article toArticle(String dir, String imagePrefix) {
        Article article = new Article();
        article.setPosition(position);
        article.setDescription(description);
        article.setName(name);
        List<Paragraph> paragraphList = new ArrayList<>();
        if (paragraphs != null) {
            int i = 0;
            for (ParagraphData paragraphData : paragraphs) {
                if (paragraphData != null) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.setContent(paragraphData.getContent());
                    paragraph.setTypeName(paragraphData.getType());
                    paragraph.setPosition(i++);
                    if (paragraphData.getType().equals(Paragraph.Type.IMAGE.toString())) {
                        // image paragraphs point to a local file that is downloaded in the background
                        String path = dir + "/" + imagePrefix + i;
                        new ImageDownloader().execute(paragraphData.getContent(), path);
                        paragraph.setContent(path);
                    }
                    paragraphList.add(paragraph);
                }
            }
        }
        article.setParagraphs(paragraphList);
        return article;
    }

    // params[0] is the image URL, params[1] the target file path
    class ImageDownloader extends AsyncTask<String, Void, Void> {

        /**
         * Opens the connection with 30-second connect and read timeouts and redirects followed,
         * then copies the response into the target file in 1024-byte chunks, creating or
         * overwriting it. Any IOException, including one for a malformed URL, is logged and
         * swallowed. A failed download can leave a missing or partly written file, and the caller
         * gets no signal.
         */
        @Override
        protected Void doInBackground(String... params) {
            InputStream in = null;
            OutputStream out = null;
            try {
                File file = new File(params[1]);
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.setInstanceFollowRedirects(true);
                in = new BufferedInputStream(urlConnection.getInputStream(), 8 * 1024);
                out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream; a zero-length read writes nothing and the loop
                // continues.
                while ((len = in.read(buffer, 0, buffer.length)) >= 0) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.getMessage(), e);
            } finally {
                // Each stream is closed in its own try, so a failing close on one still lets the
                // other close.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(getClass().getSimpleName(), e.getMessage(), e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(getClass().getSimpleName(), e.getMessage(), e);
                    }
                }
            }
            return null;
        }
    }
}
