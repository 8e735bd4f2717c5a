package com.bradevik.agency.mine.view;

/**
 * Base of the presenters: holds the screen and the model, which createModel supplies.
 */
public abstract class BaseMvpPresenter implements Destroyable {
    protected MvpView view;
    protected Detachable model;

    /**
     * Calls createModel, so it runs before the subclass's field initialisers.
     */
    public BaseMvpPresenter(MvpView view) {
        this.view = view;
        this.model = createModel();
    }

    protected abstract Detachable createModel();

    /**
     * Detaches the model; no callback reaches the screen afterwards.
     */
    @Override
    public void destroy() {
        if (model != null) {
            model.detach();
        }
    }
}
