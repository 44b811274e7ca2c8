package com.garverix.component.ad.banner;

public final class R {
  private R() {
  }
}
