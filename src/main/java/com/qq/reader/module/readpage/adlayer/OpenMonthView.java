/*
 * Shows a monthly-subscription offer as a layer on the reading page, for page blocks of type 111.
 * The constructor inflates the view hidden and sets a click handler that opens the charge flow and
 * reports a click. Later, layoutForItem does four things: it fills the text from the block's
 * InfoLine, stores the book and trace ids that the click handler reads, places the view near the
 * page bottom, and reports an exposure. A click before the first layout therefore reports null
 * ids.
 */
package com.qq.reader.module.readpage.adlayer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.module.readpage.PageLayer;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.query.DisplayUtil;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.kernel.layout.PageBlock;
import com.qq.reader.readengine.kernel.line.InfoLine;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.view.ReaderViewGroup;

public class OpenMonthView extends PageLayer {

    private TextView titleView;
    private TextView contentView;
    /**
     * Set in layoutForItem from the InfoLine's count string and sent as the data id of both the
     * click and exposure reports.
     */
    private String bookId;
    /**
     * Set in layoutForItem from the InfoLine's index string and sent as the trace of both reports.
     */
    private String traceId;

    public OpenMonthView(Context context) {
        super();
        // Inflated with no parent, so explicit layout params follow: the width fills the parent
        // and the height wraps the content.
        layerView = LayoutInflater.from(context).inflate(R.layout.qtext_open_month_layout, null);
        layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = layerView.findViewById(R.id.text_paymonth_title);
        contentView = layerView.findViewById(R.id.text_paymonth_content);
        titleView.setText(context.getResources().getString(R.string.readpage_openmonth_title_oppo));
        layerView.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context given to the constructor must be an Activity, because any other
                // Context makes these casts throw ClassCastException when the view is clicked.
                ChargeHelper.init((Activity) context);
                ChargeHelper.openVip((Activity) context, "5");
                new ClickEvent.ClickEventBuilder("reading")
                        .setDataId(bookId)
                        .setDataType("text")
                        .setColumnId("开通包月固定入库")
                        .setPTrace(traceId)
                        .setExtra("")
                        .build().report();
            }
        });
        layerView.setVisibility(View.GONE);
    }

    @Override
    protected void layoutForItem(PageBlock pageItem) {
        // The cast assumes the block's page object is an InfoLine; any other type throws
        // ClassCastException here.
        InfoLine qbPaymonthLine = (InfoLine) pageItem.getPage();
        String str = qbPaymonthLine.getText();
        contentView.setText(str);
        bookId = qbPaymonthLine.getCountString();
        traceId = qbPaymonthLine.getIndexString();
        // The offset is the raw page height minus 112 dp (96 + 16). For example, a 2000 px page at
        // density 3 gives 2000 - 288 - 48 = 1664 px.
        int top = PageRenderer.getRawPageHeight() - DisplayUtil.dpToPx(96f) - DisplayUtil.dpToPx(16f);
        int height = (int) qbPaymonthLine.getHeight() - PageRenderer.getTopPadding();

        if (layerView != null) {
            ((ReaderViewGroup) layerView).setY(top);
            layerView.setPadding(PageRenderer.getLeftPadding(), top, PageRenderer.getRightPadding(), 0);
        }
        // This runs on every layout call, so each re-layout of the block reports another exposure.
        new ShownEvent.ShownEventBuilder("")
                .setDataId(bookId)
                .setDataType("text")
                .setColumnId("开通包月固定入库")
                .setPTrace(traceId)
                .setExtra("")
                .build().report();
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 111;
    }
}
