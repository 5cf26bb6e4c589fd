/*
 * Publish task with the same three ways of giving a target, whose generateDialog is empty, so
 * executing it resolves the target and publish settings but shows nothing.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.ProfileSummary;

public class PostVideoTask extends PublishTask {

    public PostVideoTask(BaseActivity context, ProfileSummary target) {
        super(context, target);
    }

    public PostVideoTask(BaseActivity context, Long targetId) {
        super(context, targetId);
    }

    public PostVideoTask(BaseActivity context, String targetKey) {
        super(context, targetKey);
    }
    
    @Override
    protected void generateDialog() {
    }
}
