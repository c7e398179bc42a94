package jp.selrorio;

class HolderAdListener implements AdListener {
    final AdViewHolder holder;

    HolderAdListener(AdViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Called when an ad has been received; forwards the containing view.
     *
     * @param adRequest Originating request.
     */
    @Override
    public void onReceiveAd(AdRequest adRequest) {
        // Forwards the container rather than adRequest. This may be null if the view is detached
        // or wrapped differently.
        holder.listener.onReceiveAd(holder.getContainer());
    }

    /**
     * Called when an ad could not be loaded; forwards the containing view.
     *
     * @param adRequest Originating request.
     */
    @Override
    public void onFailedToReceiveAd(AdRequest adRequest) {
        // Same as success: the container, possibly null, is reported in place of the request.
        holder.listener.onFailedToReceiveAd(holder.getContainer());
    }
}
