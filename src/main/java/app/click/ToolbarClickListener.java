/*
 * Handles a toolbar button for two screens chosen by a type code. A value of 0 opens the main
 * screen's side drawer, and any other value confirms the picture selection. Confirming reads the
 * selected count from the list adapter and the minimum from the shared picker config, and finishes
 * with a result only when enough items are picked.
 */
package app.click;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import app.media.picker.PickerConfig;

import com.bratalia.puzzle.activity.MainActivity;
import com.bratalia.puzzle.base.BaseActivity;
import com.bratalia.puzzle.select.ImageSelectActivity;
import com.bratalia.puzzle.select.ImageSelectListAdapter;
import com.bratalia.puzzle.select.SelectConfigManager;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickListener implements View.OnClickListener {

    /**
     * This must match the activity passed in, or the casts in onClick throw ClassCastException.
     */
    public final int type;
    public final BaseActivity activity;

    public ToolbarClickListener(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {

                MainActivity mainActivity = (MainActivity) this.activity;
                DrawerLayout drawerLayout = mainActivity.drawerLayout;
                if (drawerLayout != null) {
                    // The drawer slides in from the start side.
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mDrawerLayout");
                    throw null;
                }
            }
            break;
            default: {
                ImageSelectActivity imageSelectActivity = (ImageSelectActivity) this.activity;
                ImageSelectListAdapter imageSelectListAdapter = imageSelectActivity.adapter;
                int size = imageSelectListAdapter.getSelectedItems().size();
                // Lazily create the shared select config holder
                if (SelectConfigManager.instance == null) {
                    synchronized (SelectConfigManager.class) {
                        // The instance is checked again inside the lock, so two threads that both
                        // pass the first check still create only one instance between them.
                        if (SelectConfigManager.instance == null) {
                            SelectConfigManager.instance = new SelectConfigManager();
                        }
                    }
                }
                SelectConfigManager selectConfigManager = SelectConfigManager.instance;
                PickerConfig pickerConfig = selectConfigManager.config;
                // The minimum is the config's minVideoSize.
                int minCount = pickerConfig.minVideoSize;
                // An empty selection is refused even when the minimum is 0. With minVideoSize 2,
                // one pick shows the toast and two picks finish.
                if (size == 0 || size < minCount) {
                    // The short toast text includes the minimum count.
                    Toast.makeText(imageSelectActivity.getApplicationContext(), "至少选择" + minCount + "个", Toast.LENGTH_SHORT).show();
                } else {
                    imageSelectActivity.finishWithResult();
                }
            }
            break;
        }
    }
}
