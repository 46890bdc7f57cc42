/*
 * Final class with one final clientId, so an instance cannot change after construction.
 */
package me.zalvolin.app.domain.request;

import me.zalvolin.app.domain.request.base.Request;

public final class ShopURLsRequest extends Request {
  private final String clientId;

  public ShopURLsRequest(String clientId) {
    this.clientId = clientId;
  }

  public final String getClientId() {
    return clientId;
  }
}
