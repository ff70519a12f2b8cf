/*
 * Downloads the news and promotions feed over HTTP, stores each item whose title is not yet in the
 * local news table, and then starts the shop and restaurant download. getNewsPromotions runs the
 * request on a new thread, keeps the parsed response and hands it to updateDB only when the
 * request completes. updateDB passes the response's items through a title filter into the database
 * and, on completion, creates a RestourantsLoader with the same context and handler. The
 * restaurant download therefore starts only after the news items are stored. An error at either
 * stage is logged and the chain stops there.
 */
package dn.passage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import passage.api.IRtfAPI;
import passage.model.news.Datum;
import passage.model.news.PromotionsNews;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewsPromotionsLoader {

    private Handler handler;
    private Context context;
    /**
     * Collects the network subscription made by getNewsPromotions.
     */
    private CompositeSubscription compositeSubscription;
    private PassageDB       passageDB;

    public NewsPromotionsLoader(Context conext, Handler handler){
        this.context = conext;
        this.handler = handler;
        compositeSubscription = new CompositeSubscription();
        passageDB = PassageDB.getInstance(conext);
    }

    /**
     * Titles act as the duplicate key: an item whose title is already in the news view is dropped,
     * so repeating the download inserts only new titles. Filtering and inserting run one item at a
     * time on the same new thread. Each exists check therefore sees the rows inserted for earlier
     * items of the same response, and two items with one title in a response give one row.
     */
    private void updateDB(PromotionsNews promotionsNews){
        Observer<Datum> observer = new Observer<Datum>() {
            @Override
            public void onCompleted() {
                // The chained restaurant download starts here, and when it finishes it sends
                // message 1 to this same handler.
                RestourantsLoader restourantsLoader = new RestourantsLoader(context, handler);
                restourantsLoader.getShopRestourants();
                Log.d("Test", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("Test", "onError: " + e);
            }

            @Override
            public void onNext(Datum s) {
                    passageDB.tableNews.insert(s.getPostTitle(), s.getPostContent(), s.getImg(), s.getPostType(), s.getPostDate());
            }
        };
        Observable.from(promotionsNews.getData())
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<Datum, Boolean>() {
                    @Override
                    public Boolean call(Datum datum) {
                        return !passageDB.tableNews.exists("Title", datum.getPostTitle());
                    }
                })
                .subscribe(observer);
    }

    public void getNewsPromotions(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://shopping-center.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        IRtfAPI service = retrofit.create(IRtfAPI.class);
        Observable<PromotionsNews> call = service.getNews();

        // The response arrives in onNext and is stored in the subscriber. It is used only in
        // onCompleted, so updateDB does not run for a request that fails.
        Subscription subscription = call.subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<PromotionsNews>() {
                    private PromotionsNews news;
                    @Override
                    public void onCompleted() {
                        updateDB(news);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Test", "Error: " + e.getMessage());
                    }

                    @Override
                    public void onNext(PromotionsNews news) {
                        this.news = news;
                    }
                });
        compositeSubscription.add(subscription);
    }
}
