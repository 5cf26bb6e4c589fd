/*
 * Shows a play or pause picto for one track list and toggles playback of that list on click. bind
 * compares the shared AudioModel's current list and status with this button's TrackListInfo to
 * choose the icon. It runs on construction, on setTrackListInfo and on player state callbacks,
 * which arrive only while the view is attached. Clicking the current list pauses or resumes it.
 * Clicking any other list fetches it with GetTrackListTask, stamps the stored profile id on the
 * result, runs the optional analytics runnable and starts playback.
 */
package com.galrolix.framework.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;

public class TrackListButton extends PictoView implements PlayerStateListener, View.OnClickListener {

    /**
     * Applied to the fetched TrackList at click time, not to trackListInfo.
     */
    private Long profileId;
    private TrackListInfo trackListInfo;
    /**
     * Optional; run once per successful fetch, just before playTrackList.
     */
    private Runnable analyticRunnable;

    public TrackListButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With audio disabled, neither click handling nor bind is set up, so the visibility stays
        // as inflated.
        if(GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().isEnabled()) {
            setOnClickListener(this);
            bind();
        }
    }

    public TrackListButton(Context context) {
        this(context, null);
    }

    public TrackListInfo getTrackListInfo() {
        return this.trackListInfo;
    }

    public void setTrackListInfo(TrackListInfo trackListInfo) {
        this.trackListInfo = trackListInfo;
        bind();
    }

    public void setAnalyticRunnable(Runnable analyticRunnable) {
        this.analyticRunnable = analyticRunnable;
    }

    private void bind() {
        if (getTrackListInfo() == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // equals ignores profile id, so the same list fetched for another profile still counts
            // as current.
            if (AudioModel.getInstance().getCurrentTrackList() != null && AudioModel.getInstance().getCurrentTrackList().equals(getTrackListInfo())) {
                if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                    setChar(PictoCollection.PAUSE);
                } else {
                    setChar(PictoCollection.PLAY);
                }
            } else {
                setChar(PictoCollection.PLAY);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Uses the same current-list and status test as bind, so a click pauses when the PAUSE
            // icon is shown and resumes when the current list shows PLAY.
            if (AudioModel.getInstance().getCurrentTrackList() != null && AudioModel.getInstance().getCurrentTrackList().equals(getTrackListInfo())) {
                if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                    AudioModel.getInstance().pause();
                } else {
                    AudioModel.getInstance().play();
                }
            } else {
                // The fetched list arrives in onSuccess; onStart, onError and onCancel do nothing,
                // so a failed fetch leaves the icon and the player unchanged.
                new GetTrackListTask(getContext(), getTrackListInfo()).executeAsync(new Task.ITaskListener<TrackList>() {
                    @Override
                    public void onSuccess(TrackList result) {
                        try {
                            // The profile id is set before playTrackList so the list handed to the
                            // model carries it.
                            result.setProfileId(profileId);
                            if(analyticRunnable != null){
                                analyticRunnable.run();
                            }
                            AudioModel.getInstance().playTrackList(result);
                        } catch (GalrolixAudioException e) {
                            e.printStackTrace();
                        } catch (GalrolixAudioUIException e) {
                            // UI exceptions also show their message in a short toast, while the
                            // plain audio exception above is only logged.
                            e.printStackTrace();
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Exception exception) {
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        } catch (GalrolixAudioException e) {
            e.printStackTrace();
        } catch (GalrolixAudioUIException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().isEnabled()) {
            // Registration and removal sit under the same configuration check, so each
            // registration has a matching removal on detach.
            AudioModel.getInstance().addPlayerStateListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().isEnabled()) {
            AudioModel.getInstance().removePlayerStateListener(this);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onTrackItemChanged(TrackItem currentTrackItem) {
        // Both callbacks rerun bind so the icon follows track and status changes made from
        // anywhere in the app.
        bind();
    }

    @Override
    public void onStatusChanged(AudioModel.Status status) {
        bind();
    }

    @Override
    public void onAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {

    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }
}
