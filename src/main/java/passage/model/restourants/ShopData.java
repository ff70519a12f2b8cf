/*
 * One shop or restaurant entry from the feed, parsed by Gson. Each @SerializedName maps a
 * snake_case JSON key onto a camelCase field. For example, time_job fills timeJob and add_sign
 * fills addSign. Every field is a String, and a key absent from the JSON leaves its field null.
 */
package passage.model.restourants;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopData {

    @SerializedName("post_title")
    @Expose
    private String postTitle;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("types")
    @Expose
    private String types;
    /**
     * floor arrives as text such as "2", so any numeric use must parse it. types holds the kind,
     * such as "shop" or "restaurant".
     */
    @SerializedName("floor")
    @Expose
    private String floor;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("time_job")
    @Expose
    private String timeJob;
    @SerializedName("add_sign")
    @Expose
    private String addSign;

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getImg() {
        return img;
    }

    public String getTypes() {
        return types;
    }

    public String getFloor() {
        return floor;
    }

    public String getCategory() {
        return category;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimeJob() {
        return timeJob;
    }

    public String getAddSign() {
        return addSign;
    }
}
