package com.garverix.component.ad.reward;

public final class R {
  private R() {
  }
}
