/*
 * Shows a quiz entry screen with a single gallery page, and sets up its own pager in init without
 * calling super.init. Two async tasks then start. The first loads the profile list for profileKey,
 * sets the quiz title and description, fills the sign-in panel through initAuth, and turns each
 * list item's profile into a Question whose answers are that profile's public friends; the
 * questions are stored as static state in QCMActivity. The second task fetches a saved result for
 * the same key and shows the score panel when there is one, or the sign-in panel when there is
 * not. The panel's button either starts a PublishTask for guests or opens QCMActivity with the
 * same key.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.QCMActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.GalleryView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.GetQCMResultTask;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Answer;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.model.vo.QCMResult;
import com.galrolix.framework.model.vo.Question;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class QCMFragment extends SlidePagerFragment{

    /**
     * Read from the Bundle in init, used by both tasks, and forwarded to QCMActivity.
     */
    private String profileKey;

    private static final String TAG = "QCMFragment";
    /**
     * Used both as the fragment's Bundle key and as the Intent extra key for QCMActivity.
     */
    public static final String EXTRA_PROFILE__KEY = "PROFILE_KEY";
    /**
     * Null until the profile list loads; getGuestMessage falls back to the default message while
     * it is null.
     */
    private String qcmDescription;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.setMaxLinesAllowedInTab(1);
        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pageElements = new ArrayList<PageElement>();
        // This is the only page, so the tab strip is hidden further down in init.
        GalleryView galleryView = new GalleryView(this, null, false);
        pageElements.add(new PageElement(PageElementType.PICTO, PictoCollection.NEWSPAPER,  "News - Users", galleryView));
        return pageElements;
    }

    public static Bundle createParameter(String profileKey){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE__KEY,profileKey);
        return bundle;
    }



    @Override
    public void init(){
        profileKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE__KEY);

        // maxLinesAllowedInTab is applied before initTabLayout runs.
        this.inflater = LayoutInflater.from(getActivity());
        tabLayout = (SlidingTabLayout) getView().findViewById(R.id.slidingTabs);
        viewPager = (ViewPager)getView().findViewById(R.id.viewPager);
        tabLayout.setMaxLinesAllowed(this.maxLinesAllowedInTab);
        initTabLayout();

        // Pages and their positions are built only once and are kept when init runs again for a
        // new view.
        if (this.pageElements == null)
        {
            this.pageElements = getPageElements();

            // LinkedHashMap keeps insertion order, so positions follow the page order; each
            // position starts at 0.
            this.currentPosition = new LinkedHashMap<PageElement, Integer>();
            for (PageElement pageElement : pageElements)
            {
                this.currentPosition.put(pageElement, 0);

            }
            // set the first page as selected
            if(this.pageElements == null || this.pageElements.isEmpty())
            {
                Log.e("Galrolix","No page element defined");
                return;
            }
            this.pageElements.get(0).setSelected(true);
        }

        // The adapter is reused across init calls, like pageElements.
        if (this.adapter == null)
        {
            this.adapter = new SlidePagerFragment.SlidePagerAdapter(pageElements, this);
        }

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        this.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPageElement(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // A single page needs no tab strip.
        if(adapter.getCount() <= 1){
            tabLayout.setVisibility(View.GONE);
        }

        new GetProfileListFromKeyTask(profileKey,getBaseActivity())
                .executeAsync(new Task.ITaskListener<ProfileList>() {
                    @Override
                    public void onStart() {
                        Log.d(TAG,"onStart()");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG,"onCancel()");
                    }

                    @Override
                    public void onSuccess(ProfileList profileList) {

                        Log.d(TAG,"onSuccess()");
                        if (profileList == null){
                            Log.d(TAG,"GetProfileListFromKeyTask - profileList null");
                            return;
                        }

                        // The title is set and refreshQuestions runs before any question from this
                        // list is added.
                        QCMActivity.setQCMTitle(profileList.getName());
                        QCMActivity.refreshQuestions();
                        qcmDescription = profileList.getDescription();

                        // initAuth runs after qcmDescription is set, so getGuestMessage returns
                        // the loaded description instead of the default.
                        initAuth();
                        for (ProfileListItem profileListItem : profileList.getItems()) {

                            // Each list item's profile is looked up in ProfileModel by id; its
                            // public friends become the answer choices.
                            Profile p = ProfileModel.getInstance().getProfile(profileListItem.getProfileId());
                            Question question = new Question(p.getProfileName(),p.getDisplayName());

                            List<ProfileSummary> listPublicFriends = p.getPublicFriends();
                            // Answers are numbered from 1 in friend order and each is created with
                            // false; for example, three friends give answers 1, 2 and 3.
                            for (int i = 0; i < listPublicFriends.size(); i++) {
                                question.addAnswer(new Answer(listPublicFriends.get(i).getProfileId(),false,i+1,listPublicFriends.get(i).getDisplayName() ));

                            }

                            QCMActivity.addQuestion(question);

                        }
                        Log.d(TAG,"Questions loaded - nb questions : "+ profileList.getItems().size());


                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d(TAG,"onError()");

                    }
                });



        // This task runs alongside the profile list task, and nothing here orders their
        // completion.
        new GetQCMResultTask(getBaseActivity(),profileKey)
                .executeAsync(new Task.ITaskListener<QCMResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(QCMResult object) {
                        Log.d(TAG,"getQCMResultTask onSuccess");
                        final View viewQCM = getView().findViewById(R.id.llViewQCMResult);
                        final View viewAuth = getView().findViewById(R.id.llViewAuthenticate);

                        // Example: a score of 7 out of 10 shows "7/10". The duration is converted
                        // with intValue and formatted by Util.formatTimeInSec.
                        if(object!=null){
                            viewQCM.setVisibility(View.VISIBLE);
                            viewAuth.setVisibility(View.GONE);
                            GalrolixTextView tvScore = (GalrolixTextView) viewQCM.findViewById(R.id.tv_qcm_score);
                            GalrolixTextView tvTime = (GalrolixTextView) viewQCM.findViewById(R.id.tv_qcm_time);
                            tvScore.setText(object.getScore() + "/" + object.getTotal());
                            tvTime.setText(Util.formatTimeInSec(object.getDuration().intValue()));
                        }else{
                            viewQCM.setVisibility(View.GONE);
                            viewAuth.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d(TAG,"getQCMResultTask onError");

                    }
                });

    }

    @Override
    public String getGuestTitle() {
        return Resources.StringResources.QCM_TITLE;
    }

    @Override
    public String getGuestMessage() {
        // A loaded description takes priority over the default guest message.
        if (qcmDescription != null )
            return qcmDescription;
        return Resources.StringResources.QCM_MESSAGE;
    }

    @Override
    public void setGuestButtonListener(View button) {
        // For guests the button runs a publish task, which asks them to sign in; signed-in users
        // open the quiz from it.
        if(LoginModel.getInstance().isGuest()) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PublishTask(getBaseActivity(), (Long) null).executeAsync(null);
                }
            });
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchQCMActivity();
                }
            });
        }
    }

    /**
     * Passes profileKey under the same extra key, so QCMActivity receives the quiz chosen here.
     */
    public void launchQCMActivity(){
        final Intent qcmActivity = new Intent(getBaseActivity(), QCMActivity.class);
        qcmActivity.putExtra(EXTRA_PROFILE__KEY,profileKey);
        getBaseActivity().startActivity(qcmActivity);
    }

    @Override
    protected String getButtonAuthText() {
        return Resources.StringResources.QCM_START;
    }

    @Override
    protected synchronized void selectPageElement(int newPosition)
    {
        for (int i = 0; i < pageElements.size(); i++)
        {
            pageElements.get(i).setSelected(newPosition == i);
        }

    }


    /**
     * Fills the sign-in panel's title and button text, makes the button visible, and attaches the
     * click action chosen by login state. The message view is changed only when getGuestMessage
     * returns non-null.
     */
    protected void initAuth() {
        final View viewAuth = getView().findViewById(R.id.llViewAuthenticate);

        Button btLogin = (Button) viewAuth.findViewById(R.id.btLogin);
        TextView tvGuestTitle = (TextView) viewAuth.findViewById(R.id.tvGuestTitle);
        TextView tvGuestMessage = (TextView)viewAuth.findViewById(R.id.tvGuestMessage);

        tvGuestTitle.setText(getGuestTitle());
        btLogin.setText(getButtonAuthText());

        btLogin.setVisibility(View.VISIBLE);
        setGuestButtonListener(btLogin);

        if(getGuestMessage() != null) {
            tvGuestMessage.setVisibility(View.VISIBLE);
            tvGuestMessage.setText(getGuestMessage());
        }
    }

}
