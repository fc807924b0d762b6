/*
 * Holds the outcome of asking for a book's download address. The book id is fixed at construction,
 * while error text, normal and trial URLs, buy URL, channel and format are set afterwards.
 */
package com.qq.reader.bookhandle.download.task.url;

public class ObtainDownloadUrlResult
{
  private String bookId;
  private String errorMsg;
  private String downloadUrl;
  /**
   * Stored with the origin suffix already appended; see setBuyUrl.
   */
  private String buyUrl;
  private String channel;
  private String format;
  private String trialDownloadUrl;

  public ObtainDownloadUrlResult(String bookId)
  {
    this.bookId = bookId;
  }

  public void setErrorMsg(String errorMsg)
  {
    this.errorMsg = errorMsg;
  }

  public String getDownloadUrl()
  {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl)
  {
    this.downloadUrl = downloadUrl;
  }

  public String getTrialDownloadUrl()
  {
    return trialDownloadUrl;
  }

  public void setTrialDownloadUrl(String paramString)
  {
    trialDownloadUrl = paramString;
  }

  public String getBookId()
  {
    return bookId;
  }

  public void setBuyUrl(String paramString)
  {
    // Reads channel at call time, so setChannel must come first or the suffix reads "null". For
    // example, channel "" and "u?a=1" give "u?a=1&origin=".
    buyUrl = (paramString + "&origin=" + channel);
  }

  public String getFormat()
  {
    return format;
  }

  public void setChannel(String channel)
  {
    // Null becomes empty, so a later buy URL ends in "&origin=" instead of "&origin=null".
    if (channel == null)
    {
      this.channel = "";
    }
    else
    {
      this.channel = channel;
    }
  }

  public void setFormat(String format)
  {
    this.format = format;
  }

  @Override
  public String toString()
  {
    // The labels mChannel, mFormat and trialDownurl differ from the field names.
    return "ObtainDownloadUrlResult{bookId='" + bookId + '\'' + ", errorMsg='" + errorMsg + '\'' + ", downloadUrl='" + downloadUrl + '\'' + ", buyUrl='" + buyUrl + '\'' + ", mChannel='" + channel + '\'' + ", mFormat='" + format + '\'' + ", trialDownurl='" + trialDownloadUrl + '\'' + '}';
  }
}
