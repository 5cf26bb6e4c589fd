/*
 * Lists the function catalog by category and lets the user pick a function to add.
 * GetMyFunctionsCatalogTask fetches the catalog on every onResume. On success the categories are
 * stored and the list is rebuilt, while an error or a cancel closes the screen. Picking a row
 * opens MyFunctionActivity for that function, and any result carrying data closes this catalog as
 * well.
 */
package com.galrolix.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.MyFunctionCategoryAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.controller.GetMyFunctionsCatalogTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class MyFunctionCatalogActivity extends BaseActivity {

    //########################################################################################################################################
    // Constantes
    //########################################################################################################################################

    private static final int REQUEST_CODE = 10;

    //########################################################################################################################################
    // Properties
    //########################################################################################################################################

    private List<MyFunctionCategory> categories;

    //########################################################################################################################################
    // Override
    //########################################################################################################################################

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_function_catalog);
        setTitle(Resources.StringResources.MENU_MY_CATALOG_FUNCTIONS.toUpperCase());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading in onResume instead of onCreate refreshes the catalog each time the screen
        // returns to the front, for instance after MyFunctionActivity closes without a result.
        new GetMyFunctionsCatalogTask(this).executeAsync(new Task.ITaskListener<List<MyFunctionCategory>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<MyFunctionCategory> data) {
                // Kept in a field so that displayCatalog can build its adapter from it.
                categories = data;
                displayCatalog();
            }

            @Override
            public void onError(Exception e) {
                // A failed or cancelled load leaves nothing to show, so the screen closes.
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

        });
    }

    private void displayCatalog() {
        // A null or empty catalog asks the activity to finish.
        if (categories == null || categories.isEmpty()) {
            finish();
        }

        GalrolixListView functionsListView = (GalrolixListView) findViewById(R.id.lvMyFunctionCatalog);

        // A new adapter is built on every load and replaces the previous one.
        final MyFunctionCategoryAdapter functionAdapter = new MyFunctionCategoryAdapter(this, categories);

        functionsListView.displayFooter(true);
        functionsListView.setAdapter(functionAdapter);
        functionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // The adapter maps the clicked position to a function. MyFunctionActivity then
                // opens it by its instance id if it has one, or by its catalog id otherwise.
                MyFunction function = functionAdapter.getFunction(position);
                MyFunctionActivity.showActivityForResult(MyFunctionCatalogActivity.this, function, REQUEST_CODE);
            }
        });
    }

    //########################################################################################################################################
    // Result
    //########################################################################################################################################

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MyFunctionActivity.valid sends back an empty non-null intent, so a completed function
        // also closes the catalog. Leaving without a result gives null data and keeps the catalog
        // open.
        if (data != null) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //########################################################################################################################################
    // Intent
    //########################################################################################################################################

    public static void showActivity(Context context) {
        // A null context is ignored. No extras are needed because the catalog loads itself.
        if (context == null) {
            return;
        }

        context.startActivity(new Intent(context, MyFunctionCatalogActivity.class));
    }
}
