package jp.selrorio;

/** What an ad was requested for; the container view that shows it. */
public interface AdRequest {
}
