package unnamed;

import android.util.Log;

/**
 * One class serves three coroutine bodies, chosen by kind. Kinds 0 and 1 log camera-open progress,
 * clear the holder's a field and return the camera. Kind 2 calls e with holder and value.
 */
public final class CameraOpenContinuation extends r92 implements hn0 {
   public Object input;
   public final int kind;
   public final Object holder;
   public final Object value;

   public CameraOpenContinuation(Object holder, Object value, vw completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.holder = holder;
      this.value = value;
   }

   /**
    * The holder and value casts depend on kind, so a mismatched pairing fails with
    * ClassCastException. The first argument becomes input.
    */
   @Override
   public final vw create(Object input, vw completion) {
      switch (this.kind) {
         case 0: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((fr1) this.holder, (String) this.value, completion, 0);
            continuation.input = input;
            return continuation;
         }
         case 1: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((fr1) this.holder, (String) this.value, completion, 1);
            continuation.input = input;
            return continuation;
         }
         default: {
            CameraOpenContinuation continuation = new CameraOpenContinuation((yl1) this.holder, (Long) this.value, completion, 2);
            continuation.input = input;
            return continuation;
         }
      }
   }

   @Override
   public final Object invoke(Object first, Object second) {
      uf2 unit = uf2.a;
      switch (this.kind) {
         case 0:
            return ((CameraOpenContinuation) this.create((eh1) first, (vw) second)).invokeSuspend(unit);
         case 1:
            return ((CameraOpenContinuation) this.create((eh1) first, (vw) second)).invokeSuspend(unit);
         // Kind 2 discards the body's result and always returns unit.
         default: {
            ((CameraOpenContinuation) this.create((cd1) first, (vw) second)).invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch (this.kind) {
         case 0: {
            hp2.S(result);
            eh1 camera = (eh1) this.input;
            Log.d("CXCP", "tryOpenCamera: openCamera() for " + CameraId.formatId((String) this.value) + " returned");
            ((fr1) this.holder).a = null;
            return camera;
         }
         case 1: {
            hp2.S(result);
            eh1 camera = (eh1) this.input;
            Log.d("CXCP", "tryOpenCamera: " + CameraId.formatId((String) this.value) + " opened");
            ((fr1) this.holder).a = null;
            return camera;
         }
         default:
            hp2.S(result);
            ((cd1) this.input).e((yl1) this.holder, (Long) this.value);
            return uf2.a;
      }
   }
}
