/*
 * Keeps the reading page's overlay layers in the order they were added. Hidden and suspended
 * flags, drawing and handler messages are each passed to every layer in turn.
 */
package com.qq.reader.module.readpage;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.readengine.kernel.ReadSettings;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PageLayerManager implements Handler.Callback {
    /**
     * Insertion order is drawing order, so later layers paint over earlier ones. Duplicates are
     * not checked.
     */
    protected List<PageLayer> layers = new ArrayList<>();

    /**
     * Messages sent to this handler reach handleMessage below through the Handler.Callback
     * contract.
     */
    private Handler handler = new WeakHandler(this);

    public Handler getHandler() {
        return handler;
    }


    public void addLayer(PageLayer layer) {
        layers.add(layer);
    }

    public List<PageLayer> getLayers() {
        return layers;
    }

    public void setForceHidden(Boolean toBeHidden) {
        //noinspection Convert2streamapi
        for (PageLayer layer : layers) {
            layer.setForceHidden(toBeHidden);
        }
    }

    public void setSuspended(boolean toBeHidden) {
        //noinspection Convert2streamapi
        for (PageLayer layer : layers) {
            layer.setSuspended(toBeHidden);
        }
    }

    protected void drawLayers(Canvas canvas, ReadSettings settings) {
        Log.i("TAG", "drawLayer");
        //noinspection Convert2streamapi
        for (PageLayer layer : layers) {
            layer.drawIfVisible(canvas, settings);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        //noinspection Convert2streamapi
        for (PageLayer layer : layers) {
            layer.handleMessage(message);
        }
        // Always returns false, whatever the layers return, so the Handler goes on to its own
        // handleMessage.
        return false;
    }
}
