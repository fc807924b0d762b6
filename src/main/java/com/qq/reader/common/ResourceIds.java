/*
 * Integer resource ids held as static final fields, grouped into a string table and a dimension
 * table.
 */
package com.qq.reader.common;

public final class ResourceIds
{
  public static final class StringIds
  {
    public static final int bookcover_ixlefen;
    public static final int read_page_directionary_base_url;
    public static final int read_page_soso_base_url;
    public static final int wf_qq_reader_1252317822;
    public static final int wfreader_3g;

    /**
     * These blank finals get their values in this static block, which runs once when StringIds is
     * first used; the numbers are kept exactly as given.
     */
    static
    {
      wfreader_3g = 2131757580;
      wf_qq_reader_1252317822 = 2131757579;
      bookcover_ixlefen = 2131755403;
      read_page_soso_base_url = 2131756782;
      read_page_directionary_base_url = 2131756781;
    }
  }

  public static final class DimenIds
  {
    public static final int line_space_normal = 2131165991;
    public static final int line_space_small;
    public static final int screen_default_font_size;

    /**
     * line_space_normal is set inline and the other two here, so each field is assigned exactly
     * once.
     */
    static
    {
      line_space_small = 2131165992;
      screen_default_font_size = 2131166273;
    }
  }
}
