package app.api;

/**
 * Receives the single ApiResponse that ends an API or connection request.
 */
public interface ResultCallback {
    void onResult(ApiResponse resp);
}
