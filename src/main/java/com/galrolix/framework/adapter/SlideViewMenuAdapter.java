/*
 * Builds a new menu row for each position of a menu element list, showing the title and picto with
 * the badge hidden. A click listener acts by element type: it shares the application, shows a help
 * profile, starts a playlist or a custom action, opens the element's fragment, or shows a toast.
 * Rows are read from the list kept at construction, not through getItem.
 */
package com.galrolix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.AudioMenuSection;
import com.galrolix.framework.configuration.CustomMenuSection;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSectionHelpProfile;
import com.galrolix.framework.configuration.MenuSectionRecommend;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class SlideViewMenuAdapter extends GalrolixListAdapter<MenuElement> {

    private final List<MenuElement> menuElements;

    public SlideViewMenuAdapter(BaseActivity a, List<MenuElement> menuElements, ImageModel imageModel) {
        super(a, menuElements, imageModel);
        this.menuElements = menuElements;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call inflates a fresh view without attaching it to the
        // parent.
        final MenuElement menuElement = this.menuElements.get(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.slide_menu_section, parent, false);
        GalrolixTextView textviewSlide = (GalrolixTextView) v.findViewById(R.id.tvSlide);
        ImagePictoView logo = (ImagePictoView) v.findViewById(R.id.iv_image_picto);

        textviewSlide.setText(menuElements.get(position).getTitle());
        logo.applyPictoConf(menuElements.get(position).getPictoConfiguration());

        v.findViewById(R.id.tvBadge).setVisibility(View.GONE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first match wins.
                if (menuElement instanceof MenuSectionRecommend) {
                    ShareTask task = new ShareTask(context, ShareTask.ContentType.APPLICATION, false, null);
                    task.executeAsync(null);
                } else if (menuElement instanceof MenuSectionHelpProfile) {

                    try {
                        // The parameter must be a Long. A ClassCastException, or any other
                        // exception thrown while building or starting the task, is caught and
                        // printed, and the tap then has no effect.
                        ShowProfileTask task = new ShowProfileTask((Long) menuElement.getParameter(), null, context);
                        task.executeAsync(null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (menuElement instanceof AudioMenuSection) {
                    ((AudioMenuSection) menuElement).launchPlaylist();
                } else if (menuElement instanceof CustomMenuSection) {
                    ((CustomMenuSection) menuElement).launchAction();
                } else if (menuElement.getFragmentClass() != null ||
                        menuElement.getClass().equals(MenuSectionRecommend.class) ||
                        menuElement.getClass().equals(MenuSectionHelpProfile.class)) {
                    // Shown with the flags true, true; the menu is not toggled here.
                    getContext().showFragment(
                            getContext().instanciateFragment(menuElement), true, true);
                } else {
                    {
                        // Used when an element has no action; for a title News the text is the
                        // begin string, then a space and "News" in quotes, then the end string.
                        Toast
                                .makeText(
                                        getContext(),
                                        Resources.StringResources.MENU_TOAST_BEGIN + " \"" + menuElement.getTitle() + "\" " + Resources.StringResources.MENU_TOAST_END,
                                        Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        return v;
    }
}
