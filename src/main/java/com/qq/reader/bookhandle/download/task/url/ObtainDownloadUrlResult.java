package com.qq.reader.bookhandle.download.task.url;

public class ObtainDownloadUrlResult
{
  private String bookId;
  private String errorMsg;
  private String downloadUrl;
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

  public void setDownloadUrl(String paramString)
  {
    downloadUrl = paramString;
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
    buyUrl = (paramString + "&origin=" + channel);
  }

  public String getFormat()
  {
    return format;
  }

  public void setChannel(String paramString)
  {
    if (paramString == null)
    {
      channel = "";
    }
    else
    {
      channel = paramString;
    }
  }

  public void setFormat(String paramString)
  {
    format = paramString;
  }

  @Override
  public String toString()
  {
    return "ObtainDownloadUrlResult{bookId='" + bookId + '\'' + ", errorMsg='" + errorMsg + '\'' + ", downloadUrl='" + downloadUrl + '\'' + ", buyUrl='" + buyUrl + '\'' + ", mChannel='" + channel + '\'' + ", mFormat='" + format + '\'' + ", trialDownurl='" + trialDownloadUrl + '\'' + '}';
  }
}
