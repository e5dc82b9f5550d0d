package air.on.wrevolusion;

/**
 * Receives what HttpRequester brings back, and the list's item events.
 */
public interface AsyncTaskCompleteListener {
    void onTaskCompleted(String response, int serviceCode);

    void onItemClick(int itemPoistion);

    void onError();

    void onItemClickLiked(int itemPoistion);

    void onItemClickShare(int itemPoistion);

    void onItemClickFavourite(int itemPoistion);
}
