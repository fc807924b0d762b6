/*
 * Routes four keys (index, product, mainpage and allbooks) to QurlJumper calls that open the main
 * tab, a product page, an author page or an author's full book list. handle() returns true for
 * each of the four and false for anything else. The class also serves as an ActivityHolder that
 * reports the action's activity as its host, which lets openAllBooks hand this object itself to
 * QurlJumper; restoreState keeps no state.
 */
package com.qq.reader.qurl.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlServer;
import com.qq.reader.resource.ActivityHolder;

import java.util.List;
import java.util.Map;

/**
 * 向导模板跳转主launcher
 */
public class MainTabAction extends UrlServer implements ActivityHolder {
    private final String indexKey = "index";
    private final String productKey = "product";
    private final String mainPageKey = "mainpage";

    public MainTabAction(Activity activity, String key, String uri) {
        super(activity, key, uri);
    }

    @Override
    public void populateSupportedKeys(List<String> keys) {
        keys.add(indexKey);
        keys.add(productKey);
        keys.add(mainPageKey);
        // Added as a literal rather than a field, so it must stay identical to the "allbooks" case
        // label in handle().
        keys.add("allbooks");
    }

    @Override
    public boolean handle() throws Exception {

        switch (getKey()) {
            //转到主页
            case indexKey:
                openIndex();
                return true;
            //产品包下载
            case productKey: {
                openProduct();
                return true;
            }
            //跳转到作者主页
            case mainPageKey:
                openMainPage();
                return true;
            case "allbooks": {
                openAllBooks();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Only Huawei, Oppo and Vivo ROMs lead to a jump: Huawei opens by bid and package name, Oppo
     * and Vivo open by name with the jump parameters; on any other ROM nothing opens, yet handle()
     * still returns true.
     */
    private void openProduct() {
        if (RomUtils.isHuawei()) {
            Map<String, String> params = getParams();
            String pkgName = params.get("name");
            QurlJumper.openProductByBid(params.get("bid"), pkgName);
        } else if (RomUtils.isOppo() || RomUtils.isVivo()) {
            String name = getParams().get("name");
            QurlJumper.openProductByName(getActivity(), name, 12, getJumpParameter());
        }
    }

    public void openIndex() {
        // Opens tab 0 and adds FLAG_ACTIVITY_CLEAR_TOP to the shared jump parameters, so under
        // Android's flag rules activities above an existing instance of the target are finished
        // instead of a new copy being stacked.
        QurlJumper.openMainTab(getActivity(), 0, getJumpParameter().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openMainPage() {
        Map<String, String> params = getParams();
        String authorId = params.get("authorId");
        String authorName = params.get("name");
        String authorIcon = params.get("iconUrl");
        QurlJumper.openAuthorPage(getActivity(), authorId, authorName, authorIcon, getJumpParameter());
    }

    public void openAllBooks() {
        Map<String, String> params = getParams();
        String outerId = params.get("bid");
        String authorId = params.get("authorId");

        // Passes this action as the ActivityHolder rather than the raw activity; the "bid"
        // parameter is forwarded as the outer id.
        QurlJumper.openAuthorAllBooks(this, authorId, outerId);

    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

}
