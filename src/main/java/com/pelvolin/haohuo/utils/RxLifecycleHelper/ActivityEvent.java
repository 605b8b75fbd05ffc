/*
 * Names the activity lifecycle stages, declared in order from CREATE to DESTROY.
 */
package com.pelvolin.haohuo.utils.RxLifecycleHelper;

public enum ActivityEvent {
  CREATE,
  START,
  RESUME,
  PAUSE,
  STOP,
  DESTROY
}
