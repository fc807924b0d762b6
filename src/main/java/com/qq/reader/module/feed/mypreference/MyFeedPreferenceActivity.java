/*
 * Lets the user pick up to ten reading "genes" in a three-column grid with section headers, then
 * save them. onCreate reads the "type" extra, and initViews takes the preselected ids from
 * GeneManager, or fetches them on a background thread and applies them when message geneLoadedWhat
 * arrives. loadGeneList checks the cached list, fetches from the network, and posts 118 to show
 * the content (rebuilding the adapter) or 119 to show the failure view. Saving sends the chosen
 * ids to the server, broadcasts a change when the reply's code is 0, and stores the chosen names
 * in GeneManager.
 */
package com.qq.reader.module.feed.mypreference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.monitor.EventMonitor;
import com.qq.reader.common.monitor.v1.click.StatBuilderAlt;
import com.qq.reader.common.monitor.v1.exposure.StatBuilder;
import com.qq.reader.common.readertask.protocol.ReportUserTagTask;
import com.qq.reader.common.utils.ProtocolJumper;
import com.qq.reader.common.constant.ReaderActions;
import com.qq.reader.core.ui.ReaderToast;
import com.qq.reader.core.readertask.ReaderTaskScheduler;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFeedPreferenceActivity extends ReaderBaseActivity implements View.OnClickListener
{
    private Button saveButton;
    GeneAdapter geneAdapter;
    private  StickyGridHeadersGridView geneGrid;
    private int itemWidth;
    private int itemHeight;
    private int gridMargin;

    private View loadingLayout;
    private View loadFailedLayout;

    private List<Long> refIds = new ArrayList<Long>();
    /**
     * Posted by requestGeneData once GeneManager finishes; the handler then re-reads GeneManager's
     * list and pushes its ids into the adapter.
     */
    private final int geneLoadedWhat = 241;// 加载基因成功

    private Bundle intentExtras = null;
    /**
     * "exclusiverecommend" changes the save button's text, enables it only while something is
     * selected, and makes saving also jump away.
     */
    private String type = "";

    protected void onDestroy()
    {
        super.onDestroy();
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myfeedpreference_layout);
        try {
            // When the intent has no extras, intentExtras stays null and type stays "", so every
            // type.equals check below is false.
            intentExtras = getIntent().getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (intentExtras != null) {
            type = intentExtras.getString("type", "");
        }
        // initViews must come first: showLoading in loadGeneList uses loadingLayout and
        // saveButton, which initViews looks up.
        initViews();
        loadGeneList();

        reportPageView();
    }

    private void reportPageView(){
        new StatBuilder("generec").build().report();
    }

    private void initViews() {

        gridMargin = ReaderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.select_pref_gridview_margin);
        this.itemWidth = getResources().getDimensionPixelOffset(R.dimen.modify_gene_item_width);
        // itemHeight becomes the fixed height of every grid cell in GeneAdapter.getView.
        this.itemHeight = getResources().getDimensionPixelOffset(R.dimen.modify_gene_item_height);


        // saveButton must be found before the adapter is created, because the GeneAdapter
        // constructor sets its text and enabled state.
        this.saveButton = (Button) findViewById(R.id.btn_save);
        this.saveButton.setOnClickListener(this);

        getReaderActionBar().setTitle(R.string.modify_my_read_gene);

        GeneList geneList=GeneManager.getInstance().getGeneList();
        Log.d("testGene","refreshRefIdList " + (geneList!=null));

        // A list already held by GeneManager fills refIds before the adapter is built. Otherwise
        // the adapter starts with an empty selection and is updated later through geneLoadedWhat.
        if (geneList != null) {
            refreshRefIdList(geneList);
        }else{
            requestGeneData();
        }


        this.geneGrid = (StickyGridHeadersGridView) findViewById(R.id.prefrerencegrid);
        geneAdapter = new GeneAdapter(getApplicationContext(), refIds);
        this.geneGrid.setAdapter(geneAdapter);

        this.geneGrid.setNumColumns(3);
        this.geneGrid.setAreHeadersSticky(false);

        loadingLayout = findViewById(R.id.loading_layout);
        loadFailedLayout = findViewById(R.id.loading_failed_layout);

        // Tapping the failure view restarts the whole load, spinner included.
        loadFailedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGeneList();
            }
        });
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        // Messages count as handled unless they reach the base handler; 500000 and 500001 are
        // consumed with no action.
        boolean handled = true;
        Log.d("testGene","msg.what " + msg.what);
        switch (msg.what) {
            case 500000:
            case 500001:
                break;
            // Builds a new adapter from the current refIds, so any checks made before the reload
            // are replaced by that selection; exceptions are only logged.
            case 118:
                try {
                    showGeneListLoaded();
                    geneAdapter = new GeneAdapter(this, refIds);
                    geneGrid.setAdapter(geneAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 119://load failed
                showLoadFailed();
                break;
            // The base handler always sees this message too; when GeneManager still has no list,
            // only the base handler acts.
            case geneLoadedWhat:
                GeneList geneList=GeneManager.getInstance().getGeneList();
                if (geneList != null) {
                    refreshRefIdList(geneList);
                    geneAdapter.updateRefIds(refIds);
                    geneAdapter.notifyDataSetChanged();
                }
                // falls through to the base handler
            default:
                handled = super.handleMessageImp(msg);
                break;
        }

        return handled;
    }

    private void loadGeneList(){
        showLoading();

        ReaderIOTask loadTask = new ReaderIOTask() {
            @Override
            public void run() {
                super.run();

                // The cache is read before the network call starts, so hasCache reflects the state
                // before this fetch.
                String cache= GeneRepository.getInstance().getCachedJson();

                // Only a non-empty cache that passes the validity check counts as true.
                boolean hasCache=!TextUtils.isEmpty(cache) && GeneSelection.isCacheValid(cache);

                Log.d("testGene","getGeneListFromNet ");

                GeneRepository.getInstance().fetchGeneList(new GeneRepository.GeneListCallback() {
                    @Override
                    public void onResult(boolean success) {

                        Log.d("testGene","onGetGeneList " + success);
                        // No message is posted once the activity is finishing or the handler is
                        // gone.
                        if (mHandler != null && !isFinishing()) {
                            if (success) {
                                mHandler.sendEmptyMessage(118);// show content
                            } else {
                                mHandler.sendEmptyMessage(119);// show load failed
                            }
                        }
                    }
                });

                // When hasCache is true the content is shown at once, without waiting for the
                // network result.
                if(hasCache){
                    // The fetch result is still posted as well, so 118 can arrive twice, and a
                    // failed fetch can bring the failure view even though the cache was shown. The
                    // screen ends in the state of whichever message is handled last.
                    mHandler.sendEmptyMessage(118);// show content
                }
            }
        };
        ReaderTaskScheduler.getInstance().addTask(loadTask);
    }

    private void requestGeneData() {
        // The fetch runs on a new plain thread. The listener ignores the list it receives and only
        // posts geneLoadedWhat, so the UI thread reads the list from GeneManager itself.
        new Thread(() -> GeneManager.getInstance().fetchGeneList(new GeneManager.OnGeneListLoadedListener() {
            @Override
            public void onGeneListLoaded(GeneList geneList) {
                mHandler.sendEmptyMessage(geneLoadedWhat);
            }
        })).start();
    }

    private void showGeneContent() {
        saveButton.setVisibility(View.VISIBLE);
        this.geneGrid.setVisibility(View.VISIBLE);
        findViewById(R.id.modify_gene_bottom_shadow).setVisibility(View.VISIBLE);
    }

    private void hideGeneContent() {
        saveButton.setVisibility(View.GONE);
        this.geneGrid.setVisibility(View.GONE);
        findViewById(R.id.modify_gene_bottom_shadow).setVisibility(View.GONE);
    }

    private void hideAllContent() {
        hideGeneContent();
    }

    /**
     * The screen has three states: loading, failed and content. Each show method hides the other
     * two.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        hideAllContent();
        hideLoadFailed();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        loadFailedLayout.setVisibility(View.VISIBLE);
        hideLoading();
        hideAllContent();
    }

    private void hideLoadFailed() {
        loadFailedLayout.setVisibility(View.GONE);
    }

    private void showGeneListLoaded() {
        showGeneContent();
        hideLoading();
        hideLoadFailed();
    }

    private void refreshRefIdList(GeneList geneList) {
        // refIds is cleared and refilled in place, so the field keeps the same list object; when
        // items is null it ends up empty.
        refIds.clear();

        ArrayList<GeneList.GeneItem> items=geneList.items;

        Log.d("testGene","refreshRefIdList " + (items!=null) + " " + (items != null ? items.size() : 0));

        for(int i=0;items!=null && i <items.size();i++){
            refIds.add(items.get(i).id);

            Log.d("testGene","refreshRefIdList" + items.get(i).name+ " " + items.get(i).toString());
        }
        
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.profile_header_left_back:
                finish();
                break;
            case R.id.btn_save:
                // There is no break here: after the jump and finish, the shared save steps below
                // still run.
                if (type.equals("exclusiverecommend")) {
                    new StatBuilderAlt("generec").setAction("jump").build().report();
                    ProtocolJumper.jump(MyFeedPreferenceActivity.this, null);
                    this.finish();
                }
                com.qq.reader.config.ReaderStats.Preference.setPreference(this, -1L);
                submitGeneSelection();
                EventMonitor.record("event_XE027", null);

                // The result is set right away, while the upload in submitGeneSelection is still
                // queued and its outcome unknown.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    @Override public boolean isHomeAsUpEnabled() {
        return true;
    }

    private GeneAdapter getGeneAdapter() {
        // The grid wraps the adapter given to it in a StickyGridHeadersBaseAdapterWrapper, so the
        // GeneAdapter has to be unwrapped; this cast fails if the grid's adapter is anything else.
        return (GeneAdapter) ((StickyGridHeadersBaseAdapterWrapper) geneGrid.getAdapter()).getWrappedAdapter();
    }

    private void submitGeneSelection() {
        // The ids come from the adapter the grid currently shows, which after a 118 reload is the
        // newest adapter, not necessarily the first one built in initViews.
        ArrayList<String> idlist = getGeneAdapter().getGeneIds();
        ReportUserTagTask task = new ReportUserTagTask(new TaskCallback() {

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String ret, long contentLength) {
                try {
                    JSONObject o = new JSONObject(ret);
                    // A reply without "code" defaults to -1, so only an explicit 0 triggers the
                    // broadcast; a reply that does not parse is logged and broadcasts nothing.
                    int code = o.optInt("code", -1);
                    if (code == 0) {
                        sendBroadcast(new Intent(ReaderActions.ACTION_PREFERENCE_CHANGED));
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("MyFeedPreferenceActivity", e, null, null);
                    e.printStackTrace();
                }
            }
        },
                idlist);
        ReaderTaskScheduler.getInstance().addTask(task);

        // The names are saved locally at once, whatever the server replies.
        ArrayList<String> geneNames = getGeneAdapter().getGeneNames();
        GeneManager.getInstance().saveGeneIds(geneNames);
    }

    /**
     * Adapts a GeneSelection, built from the selected-id list, to the grid, keeping each item's
     * checked flag and allowing at most maxSelect selections. It also supplies the section list
     * that the sticky-header grid uses to group cells under headers.
     */
    private class GeneAdapter extends BaseAdapter implements SectionedAdapter {
        /**
         * Matches the limit named in the toast below.
         */
        private int                 maxSelect = 10;
        private GeneSelection dataHolder;
        private Context             context;
        private ArrayList<SectionItem>     sections = null;

        public GeneAdapter(Context context, List<Long> list) {
            this.context = context;
            dataHolder = new GeneSelection(context, list);

            if (type.equals("exclusiverecommend")) {
                saveButton.setText(getResources().getString(R.string.open_exclusive_recommend));
                // In exclusive mode the button starts disabled when the preselected list gives no
                // checked items.
                if (dataHolder.getSelectedCount() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    saveButton.setEnabled(false);
                }
            }

            // The layout is a type-0 header with no cells, then one section per SECTION_NAMES
            // entry (key as type, value as cell count) in the map's iteration order, then a type-4
            // spacer with no cells. With three entries, getSectionCount returns 5.
            sections = new ArrayList<>();
            sections.clear();
            sections.add(new SectionItem(0, 0));// section的第一个，是每个gridview里的header

            for (Map.Entry<Integer, Integer> entry : GeneSelection.SECTION_NAMES.entrySet()) {
                sections.add(new SectionItem(entry.getKey(), entry.getValue()));
            }
            sections.add(new SectionItem(4, 0));// trailing spacer section

        }

        public void updateRefIds(List<Long> list) {
            dataHolder.setSelectedIds(list);
        }

        @Override public int getCount() {
            return dataHolder.getCount();
        }

        @Override public Object getItem(int position) {
            return dataHolder.getItem(position);
        }

        @Override public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the data changes.
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.select_pref_grid_layout, null);

                // Only newly inflated cells get these params; recycled cells keep the ones they
                // already have.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            }

            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            GeneSelection.Item item = (GeneSelection.Item) getItem(position);
            checkBox.setText(item.name);
            checkBox.setChecked(item.checked);

            // Only at exactly maxSelect does every cell switch to the "full" colour list; below
            // that the normal list is used.
            if (dataHolder != null && dataHolder.getSelectedCount() == maxSelect) {
                checkBox.setTextColor(getResources().getColorStateList(R.color.select_pref_checkbox_text_color_full));
            } else {
                checkBox.setTextColor(getResources().getColorStateList(R.color.select_pref_checkbox_text_color));
            }

            // A new listener is attached on every bind, so it captures this call's position and
            // checkBox instead of a recycled cell's old ones.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // The wanted state is the opposite of the box's current state. Only checking
                    // is blocked at the limit, so with 10 selected, tapping a checked cell
                    // unchecks it while tapping an unchecked cell shows the toast.
                    boolean checked = !checkBox.isChecked();

                    if (checked && dataHolder != null && dataHolder.getSelectedCount() >= maxSelect) {
                        ReaderToast.makeText(MyFeedPreferenceActivity.this, "最多可选择10个基因", Toast.LENGTH_SHORT).show();
                    } else {
                        checkBox.setChecked(checked);
                        if (dataHolder != null) {
                            GeneSelection.Item item = dataHolder.getItem(position);
                            if (item != null) {
                                // The model flag is what getSelectedCount and later binds read;
                                // setting only the checkbox would be lost when the cell is
                                // recycled.
                                item.checked = checked;
                            }
                        }
                        if (type.equals("exclusiverecommend")) {
                            if (dataHolder.getSelectedCount() > 0) {
                                saveButton.setEnabled(true);
                            } else {
                                saveButton.setEnabled(false);
                            }
                        }
                        // Redrawing every cell updates the colour of all of them when the count
                        // reaches or leaves the limit.
                        getGeneAdapter().notifyDataSetChanged();
                    }

                }
            });
            return convertView;
        }

        public ArrayList<String> getGeneIds() {
            return dataHolder != null ? dataHolder.getGeneIds() : null;
        }

        public ArrayList<String> getGeneNames() {
            return dataHolder != null ? dataHolder.getGeneNames() : null;
        }

        @Override
        public int getSectionValue(int sectionIndex) {
            // Gives the cell count of a section, or 0 for an index past the end or a null entry.
            return sections != null
                && sectionIndex < sections.size()
                && sections.get(sectionIndex) != null ? sections.get(sectionIndex).getCount() : 0;
        }

        @Override
        public int getSectionCount() {
            return sections != null ? sections.size() : 0;
        }

        @Override
        public View getSectionView(int position, View convertView, ViewGroup parent) {
            View heardView;
                // convertView is ignored and a fresh header is inflated on each call. Type 0 uses
                // its own layout and keeps that layout's text. Types 1 to 3 set a label, and type
                // 4 becomes an invisible 10-pixel spacer.
                if(sections.get(position).getType() == 0){
                    heardView = View.inflate(getApplicationContext(), R.layout.select_pref_grid_header, null);
                }else {
                    heardView = View.inflate(getApplicationContext(), R.layout.myfeedperference_option_header_ui, null);
                }
                    heardView.setVisibility(View.VISIBLE);
                    heardView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

                    final TextView headerText = (TextView) heardView.findViewById(R.id.tv_header_text);
                    if (sections.get(position).getType() == 1){
                        headerText.setText("以下推荐男生选择");
                    }else if(sections.get(position).getType() == 2){
                        headerText.setText("以下推荐女生选择");
                    }else if(sections.get(position).getType() == 3){
                        headerText.setText("以下推荐出版用户选择");
                    }else if(sections.get(position).getType() == 4){
                        heardView.setVisibility(View.INVISIBLE);
                        heardView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 10));
                    }


            return heardView;
        }
    }

    /**
     * Pairs a header type, read in getSectionView, with the number of grid cells in that section,
     * read in getSectionValue.
     */
    private class SectionItem{

        private int type = 0;
        private int count = 0;

        public SectionItem(int type, int count){
            this.type = type;
            this.count = count;
        }

        public int getType(){
            return type;
        }

        public int getCount(){
            return  count;
        }
    }
}
