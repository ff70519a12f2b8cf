/*
 * One news or promotions item as parsed by Gson. Each field is filled from the JSON key named in
 * its @SerializedName and stays null when that key is missing. All values, including post_type and
 * post_date, are kept as text.
 */
package passage.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * post_type holds the item's kind as sent by the feed, for example "promotions" or "novosti".
     */
    @SerializedName("post_title")
    @Expose
    private String postTitle;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("post_date")
    @Expose
    private String postDate;

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getImg() {
        return img;
    }

    public String getPostType() {
        return postType;
    }

    public String getPostDate() {
        return postDate;
    }
}
