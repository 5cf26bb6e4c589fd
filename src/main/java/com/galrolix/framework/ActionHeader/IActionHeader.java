/*
 * Declares the single call through which a fragment attaches each of its headers to itself.
 */
package com.galrolix.framework.ActionHeader;

import com.galrolix.framework.fragment.BaseFragment;

/**
 * A header view shown above a fragment's content; the fragment binds itself to each of its headers.
 */
public interface IActionHeader {
    void bind(BaseFragment<?> fragment);
}
