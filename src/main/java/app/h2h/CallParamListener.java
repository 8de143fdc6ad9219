/*
 * Callback that hands over an H2HCallParam once it has been built.
 */
package app.h2h;

import com.cynelix.emobile.pojo.h2h.H2HCallParam;

public interface CallParamListener {
    void onCallParamReady(final H2HCallParam callParam);
}
