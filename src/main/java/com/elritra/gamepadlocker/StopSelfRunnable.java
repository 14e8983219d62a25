/*
 * Runnable that calls stopSelf on the given FakeService when it runs.
 */
package com.elritra.gamepadlocker;

class StopSelfRunnable implements Runnable {
  final FakeService service;

  StopSelfRunnable(FakeService service) {
    this.service = service;
  }

  @Override
  public void run() {
    service.stopSelf();
  }
}
