package com.garverix.component.ad.splash.logic;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int ad_splash_bg_wait_time = 2131230818;

    private drawable() {
    }
  }

  public static final class id {
    public static final int text = 2131296844;

    private id() {
    }
  }

  public static final class layout {
    public static final int ad_splash_skip = 2131492911;

    private layout() {
    }
  }

  public static final class string {
    public static final int ad_splash_skip = 2131689503;

    public static final int ad_splash_wait_time_format = 2131689504;

    private string() {
    }
  }
}
