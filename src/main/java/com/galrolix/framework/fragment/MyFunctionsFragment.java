/*
 * Shows the signed-in user's functions in a drag-and-drop grid. From there the user can open a
 * function, delete one after confirming, or reorder them in an edit mode. The base fragment's
 * cycle drives the work: init connects the grid to its drag layer, load refreshes the account
 * through CheckMyAccountTask when needed, and bind shows either the grid or a no-network message,
 * depending on the error flag that load leaves behind. A long press enters edit mode, which turns
 * the activity's left and right navigation buttons into Cancel and Valid. Leaving edit mode by
 * either button or by Back restores the default display mode, the navigation components and
 * side-menu sliding.
 */
package com.galrolix.framework.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.MyFunctionAdapter;
import com.galrolix.framework.component.dragndrop.DragDropGridView;
import com.galrolix.framework.component.dragndrop.DragLayer;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.DeleteMyFunctionTask;
import com.galrolix.framework.controller.SortMyFunctionsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class MyFunctionsFragment extends BaseFragment<Long> {

    /**
     * Request code that onActivityResult checks; a RESULT_OK result with this code reloads the
     * fragment.
     */
    public static final int RESULT_AddApps = 15001;
    private DragDropGridView ddgvFunctions;
    private MyFunctionAdapter myFunctionAdapter;
    private DragLayer dragLayer;
    /**
     * Stays true until a load whose account check does not throw. After that, load only runs the
     * check again when LoginModel holds no profile.
     */
    private boolean loadMyProfile = true;
    /**
     * Written by load and read by bind; true means the last account check threw, so bind shows the
     * no-network view instead of the grid.
     */
    private boolean error = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTIONS);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_functions;
    }

    @Override
    public void init() {
        setAnalyticsViewName("My apps");
        // Turns on the base fragment's reload-on-resume behaviour for this screen.
        setReloadOnResume(true);
        ddgvFunctions = (DragDropGridView)getView().findViewById(R.id.ddgvFunctions);
        dragLayer = (DragLayer)getView().findViewById(R.id.drag_layer);
        // The drag layer and the grid's drag controller are wired both ways: the layer gets the
        // controller and the grid, and the controller reports drag events to the layer as its
        // listener.
        dragLayer.setDragController(ddgvFunctions.getDragController());
        dragLayer.setGridView(ddgvFunctions);
        ddgvFunctions.getDragController().setDragListener(dragLayer);
    }

    @Override
    public void load() {
        // Example: on the first load loadMyProfile is true, so the check runs; once it succeeds,
        // later loads skip it unless getMyProfile() returns null.
        if (loadMyProfile || LoginModel.getInstance().getMyProfile() == null) {
            CheckMyAccountTask task = new CheckMyAccountTask(getBaseActivity());
            task.setErrorVisible(true);
            task.setProgressCancelable(true);
            task.setProgressVisible(true);
            error = false;
            try {
                // An exception from execute is stored in error instead of propagating, and
                // loadMyProfile then stays true, so the next load tries again.
                task.execute();
            } catch (Exception ex) {
                error = true;
            }
            if(!error) {
                loadMyProfile = false;
            }
        }
    }

    @Override
    public void bind() {
        if (error) {
            displayNoNetworkViewMessage();
        } else {
            displayMyFunctions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RESULT_AddApps && resultCode == getBaseActivity().RESULT_OK) {
            refreshFragment();
        }
    }

    /**
     * Resets the left navigation button, reads the functions for the current profile from
     * MyFunctionModel, and either builds a new adapter for the grid or shows the empty message
     * when the list is null or empty. A successful delete also calls it, so the grid is rebuilt
     * from the model's current state.
     */
    private void displayMyFunctions() {
        getBaseActivity().setBtLeftActionDefault();
        List<MyFunction> myFunctions = MyFunctionModel.getInstance().getMyFunctions(LoginModel.getInstance().getMyProfile());
        if (myFunctions != null && !myFunctions.isEmpty()) {
            // The adapter's delete callback opens a confirmation dialog; only the positive button
            // calls removeFunction, and the negative button's handler does nothing.
            myFunctionAdapter = new MyFunctionAdapter(getBaseActivity(), myFunctions, new MyFunctionAdapter.MyFunctionAdapterListener() {
                @Override
                public void onDeleteClick(final MyFunction myFunction) {
                    Util.createConfirmDialog(getBaseActivity(),
                            null,
                            Resources.StringResources.FUNCTION_REMOVE_CONFIRM,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeFunction(myFunction);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }, getImageModel());
            // The grid becomes the touch listener for the adapter's item views, which lets a drag
            // start from an item.
            myFunctionAdapter.setOnTouchListener(ddgvFunctions);
            ddgvFunctions.setAdapter(myFunctionAdapter);
            ddgvFunctions.setListener(new DragDropGridView.DragDropGridViewListener() {
                @Override
                public void onResized() {
                }

                @Override
                public void onClick(int index) {
                    // The tapped index is resolved through the adapter, and the function opens in
                    // a new MyFunctionFragment with the parameter 0.
                    MyFunction myFunction = myFunctionAdapter.getItem(index);
                    MyFunctionFragment myFunctionFragment = new MyFunctionFragment();
                    myFunctionFragment.setParameter(myFunction, 0);
                    BaseActivity.showActivity(getBaseActivity(), myFunctionFragment);
                }

                @Override
                public void onLongClick(int index) {
                    // A long press on any item switches the whole grid into edit mode.
                    changeNavigationButtons(myFunctionAdapter);
                }
            });
        } else {
            showMessage(Resources.StringResources.FUNCTIONS_EMPTY);
        }
    }

    /**
     * Deletes the function by its instance id without blocking. On success the grid is rebuilt
     * through displayMyFunctions; the start and cancel callbacks are empty.
     */
    private void removeFunction(final MyFunction f) {
        DeleteMyFunctionTask task = new DeleteMyFunctionTask(f.getFunctionInstanceId(), getBaseActivity());
        task.executeAsync(new Task.ITaskListener<Void>() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception e) {
                LoginModel.getInstance().getMyProfile();
            }

            @Override
            public void onSuccess(Void r) {
                displayMyFunctions();
            }
            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Switches the adapter to edit mode and gives the left and right navigation buttons edit-time
     * labels and handlers. These handlers stay in place until loadNavigationComponents rebuilds
     * the buttons when edit mode ends.
     */
    private void changeNavigationButtons(final MyFunctionAdapter myFunctionAdapter) {
        myFunctionAdapter.setDisplayMode(GalrolixListAdapter.DisplayMode.EDIT);

        // Side-menu sliding is turned off, and turned on again on leaving edit mode, only when the
        // activity is a MenuActivity.
        if (getBaseActivity() instanceof MenuActivity) {
            ((MenuActivity)getBaseActivity()).disableSliding();
        }

        getBaseActivity().getLeftButton().setText(Resources.StringResources.CANCEL);
        getBaseActivity().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no order to the server: it refreshes the fragment and then restores
                // the non-edit state.
                refreshFragment();

                myFunctionAdapter.setDisplayMode(GalrolixListAdapter.DisplayMode.DEFAULT);
                ((BaseActivity)getActivity()).loadNavigationComponents();

                if (getBaseActivity() instanceof MenuActivity) ((MenuActivity)getBaseActivity()).activeSliding();
                ((BaseActivity) getActivity()).getLeftButton().displayPicto();
                ((BaseActivity) getActivity()).getRightButtonOne().displayPicto();
            }
        });

        getBaseActivity().getRightButtonOne().setText(Resources.StringResources.VALID);
        getBaseActivity().getRightButtonOne().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Valid sends the grid's current item order, as dragging left it, to
                // SortMyFunctionsTask with a loading indicator and no listener. It then leaves
                // edit mode at once, without waiting for the result.
                SortMyFunctionsTask sortMyFunctionsTask = new SortMyFunctionsTask(ddgvFunctions.getAdapter().getItems(), getBaseActivity());
                sortMyFunctionsTask.setLoadingVisible(true);
                sortMyFunctionsTask.executeAsync(null);

                // These restore steps are repeated by Cancel and by Back in onKeyDown, so all
                // three places must change together.
                myFunctionAdapter.setDisplayMode(GalrolixListAdapter.DisplayMode.DEFAULT);
                ((BaseActivity)getActivity()).loadNavigationComponents();

                if (getBaseActivity() instanceof MenuActivity) ((MenuActivity)getBaseActivity()).activeSliding();
                ((BaseActivity) getActivity()).getLeftButton().displayPicto();
                ((BaseActivity) getActivity()).getRightButtonOne().displayPicto();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the adapter exists, this is the first key event of the press
        // (repeat count 0) and the grid is in edit mode. Example: a Back press in default mode, or
        // a held key with a repeat count above 0, falls through to the base fragment.
        if (myFunctionAdapter != null) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (myFunctionAdapter.getDisplayMode() == GalrolixListAdapter.DisplayMode.EDIT) {
                    myFunctionAdapter.setDisplayMode(GalrolixListAdapter.DisplayMode.DEFAULT);
                    ((BaseActivity)getActivity()).loadNavigationComponents();

                    if (getBaseActivity() instanceof MenuActivity) ((MenuActivity)getBaseActivity()).activeSliding();
                    ((BaseActivity) getActivity()).getLeftButton().displayPicto();
                    ((BaseActivity) getActivity()).getRightButtonOne().displayPicto();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
