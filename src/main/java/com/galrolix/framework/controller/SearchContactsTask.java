/*
 * Sends a list of phone strings to the server in slices of PAGE_SIZE and gathers the ids each call
 * returns into one list, in slice order.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsTask extends BaseTask<List<Long>> {
    private static final int PAGE_SIZE = 1000;

    private List<String> list;
    private List<Long> resultList;

    public SearchContactsTask(List<String> list, BaseActivity activity) {
        super(activity);
        setWorkOnGuest(false);
        setErrorVisible(true);
        this.list = list;
    }

    @Override
    public List<Long> executeTask() throws Exception {
        // A null list gives null; an empty list skips the loop and gives an empty list.
        if (list == null) return null;

        String sessionId = LoginModel.getInstance().getSessionId();
        resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i = i + PAGE_SIZE) {
            List<String> phone;
            // The last slice stops at the list end: 2500 entries give slices 0-999, 1000-1999 and
            // 2000-2499, so three calls.
            if (i + PAGE_SIZE > list.size())
                phone = list.subList(i, list.size());
            else phone = list.subList(i, i + PAGE_SIZE);

            List<Long> phoneResult = GalrolixService.searchContacts(phone, sessionId);
            resultList.addAll(phoneResult);
        }

        return resultList;
    }
}
