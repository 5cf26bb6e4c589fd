/*
 * Fetches the function catalog categories synchronously in load, wraps them in a category adapter,
 * and binds that adapter to the list with a footer in bind. Selecting a row opens a
 * MyFunctionFragment for that row's function, tagged with request code 10. bind relies on the
 * fields load sets; when the fetch fails or returns nothing, the no-network message is shown.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.MyFunctionCategoryAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetMyFunctionsCatalogTask;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;

import java.util.List;

public class MyFunctionCatalogFragment extends BaseFragment<Void> {

private GalrolixListView lvMyFunctionCatalog;
private List<MyFunctionCategory> categories;
/**
 * Passed with each selected function to MyFunctionFragment.
 */
private static final int REQUEST_CODE = 10;
private MyFunctionCategoryAdapter functionAdapter;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);

    ((BaseActivity)getActivity()).setShowBack(true);
    ((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE);

    return v;
}

@Override
protected int getLayoutId() {
    return R.layout.my_function_catalog;
}

@Override
public void init() {
    lvMyFunctionCatalog = (GalrolixListView)getView().findViewById(R.id.lvMyFunctionCatalog);
}

@Override
public void load() {
    // A local result means a fetch that fails or returns null leaves the fields as they were.
    List<MyFunctionCategory> categories = null;
    try {
        // execute blocks until the catalog is returned; any exception is printed and treated as no
        // data.
        categories = new GetMyFunctionsCatalogTask(getBaseActivity()).execute();

    } catch (Exception e) {
        e.printStackTrace();
    }
    // The adapter is replaced only on success, so after a failure the previous categories and
    // adapter stay, or remain null on a first failure.
    if (categories != null) {
        this.categories = categories;
        functionAdapter = new MyFunctionCategoryAdapter(getBaseActivity(), categories);
    }
}

@Override
public void bind() {
    // A null or empty catalog shows the no-network message, but the list is still bound below.
    if (categories == null || categories.isEmpty()) {
        displayNoNetworkViewMessage();
    }

    lvMyFunctionCatalog.displayFooter(true);
    lvMyFunctionCatalog.setAdapter(functionAdapter);

    lvMyFunctionCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked position is turned into a function by the adapter, not by an index into
            // categories.
            MyFunction item = functionAdapter.getFunction(position);
            MyFunctionFragment functionFragment = new MyFunctionFragment();
            functionFragment.setParameter(item, REQUEST_CODE);
            getBaseActivity().showFragment(functionFragment, true, true);
        }
    });
}


}
