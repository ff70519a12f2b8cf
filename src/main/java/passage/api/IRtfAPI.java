/*
 * Retrofit interface in which each GET path, resolved against the client's base URL, returns an
 * RxJava Observable of the parsed model.
 */
package passage.api;

import passage.model.Banners;
import passage.model.news.PromotionsNews;
import passage.model.restourants.Restourants;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Passage REST Api interface
 */

public interface IRtfAPI {

    @GET("wp-json/newsipromotions/all")
    Observable<PromotionsNews> getNews();

    @GET("wp-json/rest/all")
    Observable<Restourants> getRestourants();

    @GET("wp-json/slides/all")
    Observable<Banners> getBannerList();
}
