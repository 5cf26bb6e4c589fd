/*
 * Slide page holding two menu lists, each topped by an optional banner header and a profile
 * header, followed by menu entries. Callers reset the entry lists with refreshElements, append
 * entries to each menu, then call bind, which rebuilds both profile headers, filters out entries
 * hidden from guests and sets fresh adapters. The profile header shows the signed-in user's
 * picture, names and a link to their profile, or for guests a login prompt whose success refreshes
 * the whole fragment. The profile header views and the image view are static, so they are shared
 * by every instance of this class.
 */
package com.galrolix.framework.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.SlideViewMenuAdapter;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HomeSlideMenuView extends SlidePageView {

    protected GalrolixListView lvMenuSlide1;
    protected GalrolixListView lvMenuSlide2;
    protected SlideViewMenuAdapter slideViewMenuAdapter1;
    protected SlideViewMenuAdapter slideViewMenuAdapter2;

    protected List<MenuElement> elements1;
    protected List<MenuElement> elements2;

    /**
     * Static, so the header kept from an earlier bind, possibly by another instance, is what the
     * next bind removes before inflating a new one.
     */
    protected static View profileSection1;
    protected static View profileSection2;
    /**
     * Static and reassigned by both header builders; after bind it refers to the second menu's
     * image, which matters to any callback that reads this field later.
     */
    protected static ImageView profileImage;
    protected GalrolixTextView displayName;
    protected GalrolixTextView profileTitle;
    protected ImageModel imageModel;

    public HomeSlideMenuView(SlidePagerFragment parent) {
        super(parent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_list_view;
    }

    @Override
    public void init() {
        lvMenuSlide1 = (GalrolixListView) getView().findViewById(R.id.lvMenuSlide1);
        lvMenuSlide2 = (GalrolixListView) getView().findViewById(R.id.lvMenuSlide2);
        // The fragment's image model, used to put the default icon into the profile headers.
        imageModel = fragment.getImageModel();
    }

    @Override
    public void load() throws Exception {
    }

    @Override
    public void saveState() {
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void bind() {
        // The banners are built only once, when the banner view is still null; each list gets its
        // own view of the same class at its top, as a view has one parent.
        if (headerAdClass!=null && ivHeader==null){
            createBannerView(headerAdClass);
            createBannerView2(headerAdClass);
            lvMenuSlide1.addHeaderView(ivHeader);
            lvMenuSlide2.addHeaderView(ivHeader2);
            refreshHeader();
            // Only the second banner gets refreshData here; the first goes through refreshHeader.
            if (ivHeader2 instanceof SlideHeaderBaseView) ((SlideHeaderBaseView) ivHeader2).refreshData();
        }
        addProfileSectionToMenu1();
        addProfileSectionToMenu2();
        // An entry is kept when it is marked for guests or the user is signed in; e.g. a guest
        // sees only entries whose isDisplayOnGuest is true, a signed-in user sees all. Null entry
        // lists give empty menus.
        List<MenuElement> list1 = new ArrayList<MenuElement>();
        if (elements1!=null) {
            for (MenuElement e : this.elements1) {
                if (e.isDisplayOnGuest() || !LoginModel.getInstance().isGuest()) {
                    list1.add(e);
                }
            }
        }
        List<MenuElement> list2 = new ArrayList<MenuElement>();
        if (elements2!=null) {
            for (MenuElement e : this.elements2) {
                if (e.isDisplayOnGuest() || !LoginModel.getInstance().isGuest()) {
                    list2.add(e);
                }
            }
        }
        // Each adapter gets its own new image model rather than the page's one.
        slideViewMenuAdapter1 = new SlideViewMenuAdapter(Util.getCurrentBaseActivity(), list1, new ImageModel(Util.getCurrentBaseActivity()));
        slideViewMenuAdapter2 = new SlideViewMenuAdapter(Util.getCurrentBaseActivity(), list2, new ImageModel(Util.getCurrentBaseActivity()));
        lvMenuSlide1.setAdapter(slideViewMenuAdapter1);
        lvMenuSlide2.setAdapter(slideViewMenuAdapter2);
        // Runs last, once both adapters are in place, to hide this page's message.
        fragment.hidePageMessage(this);
    }

    public void refreshElements() {
        // Clears both entry lists; entries added afterwards reach the screen only on the next
        // bind.
        this.elements1 = null;
        this.elements2 = null;
    }

    public void addMenuElementToMenu1(MenuElement e) {
        // The list is created on the first add after construction or refreshElements.
        if (elements1 ==null) {
            elements1 = new ArrayList<MenuElement>();
        }
        elements1.add(e);
    }

    public void addMenuElementToMenu2(MenuElement e) {
        if (elements2 ==null) {
            elements2 = new ArrayList<MenuElement>();
        }
        elements2.add(e);
    }

    @Override
    public void scrollToTop() {
        // The lists are null until init runs, so each is checked before scrolling.
        if (lvMenuSlide1!=null) {
            lvMenuSlide1.scrollToFirst();
        }
        if (lvMenuSlide2!=null) {
            lvMenuSlide2.scrollToFirst();
        }
    }

    protected void addProfileSectionToMenu1(){
        // The old header is removed first, otherwise each bind would add one more profile header
        // above the entries.
        if (profileSection1!=null){
            lvMenuSlide1.removeHeaderView(profileSection1);
        }
        profileSection1 = fragment.getInflater().inflate(R.layout.menu_home_header, null);
        profileImage = (ImageView)profileSection1.findViewById(R.id.homeMenuProfileImage);
        displayName = (GalrolixTextView)profileSection1.findViewById(R.id.homeMenuDisplayName);
        profileTitle = (GalrolixTextView)profileSection1.findViewById(R.id.homeMenuProfileTitle);
        // The default icon is bound before anything else so it stays when no thumbnail is
        // downloaded.
        imageModel.bind(profileImage, "", getActivity().getResources().getDrawable(R.drawable.icon), false, false);
        if (!LoginModel.getInstance().isGuest()){
            String userProfileId = LoginModel.getInstance().getProfileId();
            if (userProfileId!=null){
                // The id is parsed with Long.valueOf, so it must be numeric text.
                final ProfileSummary userProfile = ProfileModel.getInstance().getProfile(Long.valueOf(userProfileId));
                if (!TextUtils.isEmpty(userProfile.getThumbnailUrl())) {
                    // The task keeps the ImageView it was given, so the later reassignment of the
                    // static profileImage by the second header does not redirect this download.
                    new DownloadImageTask(profileImage).execute(userProfile.getThumbnailUrl());
                }
                displayName.setText(userProfile.getDisplayName());
                profileTitle.setText(userProfile.getProfileName());
                profileTitle.setVisibility(View.VISIBLE);
                profileSection1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowProfileTask(userProfile.getProfileId(), null, getActivity()).executeAsync(null);
                    }
                });
            }
        }else{
            displayName.setText(getActivity().getResources().getString(R.string.login_button_login));
            profileTitle.setVisibility(View.GONE);
            profileSection1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On successful sign-in the fragment is refreshed so the menus are rebuilt for
                    // the signed-in user; start, progress and errors are ignored.
                    new AuthenticateTask(true, false, true, fragment.getBaseActivity()).execute(new AuthenticateTask.AuthenticateTaskListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String message) {

                        }

                        @Override
                        public void onSuccess() {
                            fragment.refreshFragment();
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        }
        // Added after all its content is set; the list shows it above the entries.
        this.lvMenuSlide1.addHeaderView(profileSection1);
    }

    /**
     * Downloads one bitmap off the main thread and sets it on the given view on completion.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is read; any further arguments are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Builds the second menu's header the same way as the first, but through the shared image
     * loader, and binds the default icon only for guests.
     */
    private void addProfileSectionToMenu2(){
        if (profileSection2!=null){
            lvMenuSlide2.removeHeaderView(profileSection2);
        }
        profileSection2 = fragment.getInflater().inflate(R.layout.menu_home_header, null);
        profileImage = (ImageView)profileSection2.findViewById(R.id.homeMenuProfileImage);
        displayName = (GalrolixTextView)profileSection2.findViewById(R.id.homeMenuDisplayName);
        profileTitle = (GalrolixTextView)profileSection2.findViewById(R.id.homeMenuProfileTitle);
        if (!LoginModel.getInstance().isGuest()){
            String userProfileId = LoginModel.getInstance().getProfileId();
            if (userProfileId!=null){
                final ProfileSummary userProfile = ProfileModel.getInstance().getProfile(Long.valueOf(userProfileId));
                ImageLoader.ImageLoaderListener l = new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onFinished(BitmapDrawable result) {
                        // Writes to whatever the static profileImage field holds when the load
                        // finishes, not to a view captured here.
                        profileImage.setImageDrawable(result);
                    }

                    @Override
                    public void onStart() { }
                };
                ImageLoader.getInstance().load(userProfile.getThumbnailUrl(), getActivity(), l);
                displayName.setText(userProfile.getDisplayName());
                profileTitle.setText(userProfile.getProfileName());
                profileTitle.setVisibility(View.VISIBLE);
                profileSection2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ShowProfileTask(userProfile.getProfileId(), null, getActivity()).executeAsync(null);
                    }
                });
            }
        }else{
            imageModel.bind(profileImage, "", getActivity().getResources().getDrawable(R.drawable.icon), false, false);
            displayName.setText(getActivity().getResources().getString(R.string.login_button_login));
            profileTitle.setVisibility(View.GONE);
            profileSection2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the first header, only success matters: the fragment is refreshed to
                    // show the signed-in state.
                    new AuthenticateTask(true, false, true, fragment.getBaseActivity()).execute(new AuthenticateTask.AuthenticateTaskListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String message) {

                        }

                        @Override
                        public void onSuccess() {
                            fragment.refreshFragment();
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        }

        this.lvMenuSlide2.addHeaderView(profileSection2);
    }

    @Override
    public void refreshItem(Long profileId) {
    }
}
