/*
 * Reads the name parts from the session when a view attaches. On save, it writes middle and last
 * name to the session before starting the first-name update. Only one update is kept in the
 * disposable field at a time, and detaching disposes it so that no result reaches a view that is
 * gone.
 */
package com.telnelia.whitelabelblank.mvp.profile;

import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.schedulers.SchedulersProvider;
import com.telnelia.whitelabelblank.ui.BasePresenter;
import com.telnelia.whitelabelblank.user.profile.ProfileNameUpdater;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Shows the session's name parts and saves edited ones. Middle and last name go into the session,
 * from where ProfileNameUpdater sends them along with the first name.
 */
public class ChangeNamePresenter extends BasePresenter<ChangeNamePresenter.ChangeNameView> {
    private final UserSession session;
    private final ProfileNameUpdater profileNameUpdater;
    private final SchedulersProvider schedulersProvider;
    /**
     * Starts out disposed, so saveName and detachView can dispose it even before any save has run.
     */
    private Disposable disposable = Disposables.disposed();

    public ChangeNamePresenter(UserSession session, ProfileNameUpdater profileNameUpdater, SchedulersProvider schedulersProvider) {
        this.session = session;
        this.profileNameUpdater = profileNameUpdater;
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    public void attachView(ChangeNameView view) {
        super.attachView(view);
        view.showName(session.getName(), session.getMiddleName(), session.getLastName());
    }

    @Override
    public void detachView() {
        disposable.dispose();
        super.detachView();
    }

    public void saveName(String firstName, String middleName, String lastName) {
        // These are written before the request and stay in the session even if the request fails.
        session.setMiddleName(middleName);
        session.setLastName(lastName);
        // A second save cancels the first, so only the latest result closes the screen or shows
        // the error.
        disposable.dispose();
        disposable = profileNameUpdater.updateName(firstName)
                .observeOn(schedulersProvider.ui())
                .subscribe(() -> getView().close(), error -> getView().showError());
    }

    public interface ChangeNameView {
        void showName(String firstName, String middleName, String lastName);

        void close();

        void showError();
    }
}
