/*
 * Builds a book's detail page from one JSON response and keeps the book id and audio values that
 * go with it. The constructor or setBookId supplies bookId, which feeds hashKey, the jump URL and
 * each card's source id. getCardNames registers the cards, then fillData reads the audio values
 * and hands each card its own slice of the response, reshaped where needed. getBookInfoJson can
 * then add the audio values to the book info card's data. The request itself is a POST with a JSON
 * body from buildRequestBody.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.os.Bundle;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailBookInfoCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailBookIntroCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailChapterCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailLabelsCard;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailListBookCard_3;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍详情页
 */
public class DetailPage extends NativePage
{
    /**
     * Read from the bundle key that buildJumpUrls also writes, so a page rebuilt from its jump URL
     * arguments gets the same id; 0 when the key is absent.
     */
    private long bookId = 0;
    /**
     * These three fields belong to each DetailPage; its own fillData call sets them and
     * getBookInfoJson reports them.
     */
    private long mediaId = 0;
    /**
     * Taken from "id" inside the response's "audio" object.
     */
    private long adId = 0;
    /**
     * Taken from "percent" inside "audio", but only when "audio" also has a "discount" key.
     */
    private int mediaDiscount = 0;
    
    /**
     * The statParams also feed hashKey and the jump URL of buildJumpUrls.
     */
    public DetailPage(Bundle bundle, String statParams)
    {
        pageArguments = bundle;
        this.statParams = statParams;
        bookId = bundle.getLong("URL_BUILD_PERE_BOOK_ID", 0);
    }

    /**
     * 复制对象
     */
    @Override
    public void copyFrom(NativePage2 page) {
        super.copyFrom(page);
        // Throws ClassCastException if page is not a DetailPage; bookId and the audio fields are
        // copied here.
        DetailPage temp = (DetailPage)page;
        bookId = temp.bookId;
        mediaId = temp.mediaId;
        adId = temp.adId;
        mediaDiscount = temp.mediaDiscount;
    }

    /**
     * The detail cards, in the order they show: the intro, labels, chapters and the lists of
     * related books; fillData fills them by these names.
     */
    @Override
    public String[] getCardNames(List<BaseCard> outList) {
        outList.add(new DetailBookIntroCard("introinfo"));
        outList.add(new DetailLabelsCard("labels"));
        outList.add(new DetailChapterCard("chapinfo"));
        outList.add(new DetailListBookCard_3("columbooks"));
        outList.add(new DetailListBookCard_3("expRec"));
        outList.add(new DetailListBookCard_3("editorRec"));
        return new String[] {"introinfo", "labels", "chapinfo", "columbooks", "expRec", "editorRec"};
    }

	/**
	 * Changes what hashKey, buildJumpUrls and the labels card data use, and sets the mFromBid
	 * given to cards in later fillData calls.
	 */
	public void setBookId(long id)
	{
		bookId = id;
	}

    @Override
    public int hashKey()
    {
        // bookId is concatenated as a string before hashing, e.g. 123 and "x" hash "123x"; a null
        // statParams yields "123null".
        return (bookId + statParams).hashCode();
    }

    
    /**
     * Returns the book info of the first DetailBookInfoCard with the page's audio values added, or
     * null when no such card exists or a put fails.
     */
    public JSONObject getBookInfoJson()
    {
        BaseCard card = null;
        JSONObject jsonObject = null;
        Iterator<BaseCard> iter = getCardList().iterator();
        while(iter.hasNext())
        {
            card = iter.next();
            if(card instanceof DetailBookInfoCard)
            {
                jsonObject = ((DetailBookInfoCard) card).getBookInfo();
                break;
            }
        }
        if(jsonObject != null){
        	try {
				jsonObject.put("mediaDiscount", mediaDiscount);
				jsonObject.put("mediaid", mediaId);
				jsonObject.put("adid", adId);
			}catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
        }
        return jsonObject;
    }
    
    @Override
    public void fillData(JSONObject jsonObject)
    {
        Log.d("DetailPage", "fillData");
        // A negative code clears every card and leaves the audio fields unchanged. The code string
        // must parse as an integer, or parseInt throws.
        if(Integer.parseInt(jsonObject.optString("code")) < 0)
        {
            cards.clear();
            return;
        }
        
        // Null unless "audio" holds an object.
        JSONObject audioObj = jsonObject.optJSONObject("audio");
        // For example, {"discount":…, "percent":20, "id":5} gives mediaDiscount 20 and adId 5.
        // With "percent" but no "discount", mediaDiscount is 0.
        if(audioObj != null){
        	if(audioObj.has("discount")){
        		mediaDiscount = audioObj.optInt("percent",0);
        	}else{
        		mediaDiscount = 0;
        	}
            if(audioObj.has("id")){
            	adId = audioObj.optLong("id",0);
            }else{
            	adId = 0;
            }
        }else{
        	adId = 0;
        	mediaDiscount = 0;
        }
        // Read every time, so a response without "mediaId" resets the page's value to 0.
        mediaId = jsonObject.optLong("mediaId");
        String[] cardClass = new String[]
                { 
        		"introinfo","labels", "chapinfo", 
        		"relatedRecBook", "brightPoint", "NewUserGuideCard", 
        		"adInfo", "columbooks", "authorRec", "expRec",
        		"commentinfo", "copyright", "editorRec", 
        		"DetailBookIntroCard"};
        
        for(String name : cardClass)
        {
            BaseCard card = cardMap.get(name);
            JSONObject json = null;
            // One try per name, so a failure in one card's data only stops that card. A json built
            // up to the failing step is still handed to its card.
            try
            {          
                if(name.equals("introinfo"))
                {
                    //书籍详情
                    json = jsonObject.optJSONObject("book");
                    if (json != null) {
                        json.put("score", jsonObject.optJSONObject("score"));
                           // 操作按钮
                        json.put("operation", jsonObject.optJSONObject("operation"));
                            // 价格展示
                        json.put("displayPrice", jsonObject.optJSONObject("displayPrice"));
                        json.put("guide", jsonObject.optJSONObject("guide"));
                           //活动折扣信息
                        JSONObject discount = jsonObject.optJSONObject("discount");
                        if (discount != null) {
                            json.put("discount", discount.optInt("percent"));
                            json.put("dismsg", discount.optString("desc"));
                            json.put("discountEndtime", discount.optString("end"));
                        }
                        //目录信息数组
                        json.put("entries", jsonObject.optJSONArray("entries"));
                        // The boolean "bought" is turned into 1 or 0.
                        json.put("payed", jsonObject.optBoolean("bought")?1:0);
                        json.put("downloadType", jsonObject.optInt("downloadType"));
                        json.put("isOrdered", jsonObject.optBoolean("subscribed"));
                        JSONObject limitPrice = jsonObject.optJSONObject("limitPrice");
                        if (limitPrice != null) {
                            json.put("ltimedisprice", limitPrice.optInt("price"));
                            json.put("ltimedismsg", limitPrice.optString("desc"));
                        }
                        // 有两个key值都是一样的数值
                        json.put("totalChapters", json.optInt("lastChapter"));
                        json.put("version", json.optInt("lastChapter"));
                        json.put("updateDate", json.optLong("updateTime"));
                        json.put("vipFreeEndTime", json.optLong("monthEndTime"));
                        json.put("authorid", json.optString("centerAuthorId"));
                        //获取该书阅读数
                        JSONObject extCount = jsonObject.optJSONObject("extCount");
                        if (extCount != null) {
                            json.put("readingNum", extCount.optLong("readingNum"));
                        }
                        //所属榜的信息
                        JSONArray rankDifferences = jsonObject.optJSONArray("rankDifferences");
                        // Only the first rank entry is used. An entry that is not an object throws
                        // ClassCastException, which the catch below takes.
                        if (rankDifferences != null && rankDifferences.length()>0) {
                            JSONObject rankJson = (JSONObject)rankDifferences.get(0);
                            json.put("columnId", rankJson.optInt("columnId"));
                            json.put("columnName", rankJson.optString("columnName"));
                            json.put("position", rankJson.optInt("position"));
                        }
                    }
                }
                
                else if(name.equals("labels"))
                {
                    JSONArray labels = jsonObject.optJSONArray("labels");
                    // Without a "labels" array json stays null, and the labels card is not filled.
                    if(labels != null){
                        json = new JSONObject();
                        json.put("labels", labels);
                        json.put("bookId", bookId);
                    }
                }
                
                else if(name.equals("chapinfo"))
                {
                    //书籍详情
                    json = jsonObject.optJSONObject("book");
                }
                
                else if(name.equals("relatedRecBook"))
                {
                    json = jsonObject.optJSONObject("sameReaderFrom");       
                }
                
                else if(name.equalsIgnoreCase("commentinfo"))
                {
                    json = jsonObject.optJSONObject("comments");
                    if(json != null)
                    {
                        JSONObject book = jsonObject.optJSONObject("book");
                        // Uses "book" fields so the comment card knows the author, title and id.
                        json.put("authorId", book.optString("authorId"));
                        json.put("bookname", book.optString("title"));
                        json.put("bid", book.optLong("id"));
                    }
                }
                
                else if(name.equals("NewUserGuideCard"))
                {
                    // Each continue skips the fill at the end of the loop, so these cards keep
                    // what they had.
                    continue;
                }
                
                else if(name.equals("adInfo"))
                {
                    continue;                    
                }
                
                else if(name.equals("columbooks"))
                {
                    //同分类好书
                    json = new JSONObject();
                    JSONArray sameAuthors = jsonObject.optJSONArray("sameCategoryBooks");
                    // Fewer than 3 books, for example 2, skips the card. json is already non-null
                    // at this point, so the continue is what prevents the fill.
                    if(sameAuthors == null || sameAuthors.length() < 3)
                    {
                        continue;
                    }
                    
                    json.put("bookList", sameAuthors);
                    JSONObject book = jsonObject.optJSONObject("book");
                    if(book != null)
                    {
                        json.put("oribookid", book.optLong("id"));
                    }
                }                
                
                else if(name.equals("authorRec"))
                {                   
                    json = jsonObject.optJSONObject("author"); 
                    if(json != null)
                    {
                        JSONArray sameAuthors = jsonObject.optJSONArray("sameAuthorBooks");
                        // When the author object exists but has no same-author books, the card is
                        // skipped entirely.
                        if(sameAuthors == null || sameAuthors.length() == 0)
                        {
                            continue;
                        }
                        
                        json.put("sameAuthorBooks", sameAuthors);
                    }
                }                
                
                else if(name.equals("expRec"))
                {
                    json = new JSONObject();
                    JSONArray sameAuthors = jsonObject.optJSONArray("sameReaderTo");
                    // Needs at least 6 books, so 5 skips the card.
                    if(sameAuthors == null || sameAuthors.length() < 6)
                    {
                        continue;
                    }
                    json.put("bookList", sameAuthors);
                    JSONObject book = jsonObject.optJSONObject("book");
                    if(book != null)
                    {
                        json.put("oribookid", book.optLong("id"));
                    }
                }
                
                else if(name.equals("copyright"))
                {
                    //书籍详情
                    json = jsonObject.optJSONObject("book");
                }
                
                else if(name.equals("editorRec"))
                {
                    json = new JSONObject();
                    // No length check here. A missing "sameReaderFrom" only leaves "bookList" out.
                    json.put("bookList", jsonObject.optJSONArray("sameReaderFrom"));
                    JSONObject book = jsonObject.optJSONObject("book");
                    if(book != null)
                    {
                        json.put("oribookid", book.optLong("id"));
                    }
                }                
                
                else if(name.equals("DetailBookIntroCard"))
                {
                    continue;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // The source book id is set before fillData so the card has it while filling.
            if(card != null && json != null)
            {
                card.mFromBid = bookId;
                card.fillData(json);
            }
            
        }
    }
    
	@Override
	public String[] buildJumpUrls(List<BaseCard> cards) {

		// The builder's bundle gets the page name, the book id under the key the constructor
		// reads, and the stat params. The URL is then built on BOOK_DETAIL_URL.
		UrlBuilder builder = new UrlBuilder(null);
		Bundle bundle = builder.getBundle();
		
		bundle.putString("KEY_JUMP_PAGENAME", "DetailPage");

		bundle.putLong("URL_BUILD_PERE_BOOK_ID", bookId);
		bundle.putString("stat_params", this.statParams);
		return new String[] { builder.build(ServerUrls.BOOK_DETAIL_URL) };
	}
	
	/**
	 * The body holds the user's preference from CommonConfig and a fixed "sameCategoryBooks"
	 * value. If a put fails, the error is printed and the body keeps the puts that succeeded.
	 */
	public String buildRequestBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("sex", CommonConfig.getWebUserLike());
			json.put("sameCategoryBooks", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Always false, so each page load asks the server again rather than reusing a cached response.
	 */
	@Override
	public boolean isCacheable() {
		return false;
	}

    /**
     * These two go with buildRequestBody: the page is fetched by POST with that JSON string as the
     * body.
     */
    public String getRequestMethod() {
        return "POST";
    }

    public String getContentType() {
        return "application/json";
    }
}
