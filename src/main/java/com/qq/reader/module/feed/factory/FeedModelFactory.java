package com.qq.reader.module.feed.factory;

import com.qq.reader.module.feed.model.FeedBaseModel;
import com.qq.reader.module.feed.model.FeedEditorRecommendModel;
import com.qq.reader.module.feed.model.FeedNewUserConceptModel;
import com.qq.reader.module.feed.model.FeedOldUserConceptModel;
import com.qq.reader.module.feed.model.FeedOperationModelStyle2;
import com.qq.reader.module.feed.model.FeedOperationModelStyle6;

import org.json.JSONObject;

/** Makes a feed column entry from its JSON, of the kind its "uistyle" names. */
public class FeedModelFactory {

    /** The entry, or null for an unknown ui style or an entry without its fields. */
    public static FeedBaseModel create(JSONObject json) {
        if (json == null) {
            return null;
        }
        FeedBaseModel model;
        switch (json.optInt("uistyle")) {
            case 1:
                model = new FeedEditorRecommendModel();
                break;
            case 2:
                model = new FeedOperationModelStyle2();
                break;
            case 3:
                model = new FeedNewUserConceptModel();
                break;
            case 4:
                model = new FeedOldUserConceptModel();
                break;
            case 6:
                model = new FeedOperationModelStyle6();
                break;
            default:
                return null;
        }
        return model.parse(json);
    }
}
