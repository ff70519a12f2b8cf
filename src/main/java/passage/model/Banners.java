/*
 * Gson target for the banners response: a list of banner image URL strings stored under the
 * "banners" key.
 */
package passage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Banners {

    @SerializedName("banners")
    @Expose
    private List<String> banners;

    public List<String> getBanners() {
        return banners;
    }
}
