package com.ixnolia.qjs.http;

public final class R {

  private R() {}
}
