/*
 * Callback for a tapped view together with its row position.
 */
package com.briribex.pashtosongvideos.adapters;

import android.view.View;

public interface ClickListener {
    void onClick(View v, int position);
}
