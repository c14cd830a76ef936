package com.dradatro.topsdk.api.listener;

import com.dradatro.topsdk.core.bean.TOPError;
import com.dradatro.topsdk.core.enums.PlatformTypeEnum;

/**
 * The result of a bind (bound true) or an unbind (bound false).
 */
public interface TOPBindCallback {
    void onSuccess(PlatformTypeEnum type, boolean bound);

    void onFailed(PlatformTypeEnum type, TOPError error);
}
