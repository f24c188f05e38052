package GarbeVex;

/** Hears of errors while result rows are written. */
interface FetchListener {
    void onError(int code, int connectionId, String message);
}
