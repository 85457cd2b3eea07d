package unnamed;

public final class ScaleBlendFunction extends BlendBase {
   // Maps the point (half the source width, position) from source into target and returns its y.
   @Override
   public final float blend(float position, J20 source, J20 target) {
      long packed = source.I();
      // The high 32 bits of source.I() hold the width as an int. For example, width 200 gives x =
      // 100.0.
      float halfWidth = (float)((int)(packed >> 32)) / 2.0F;
      packed = (long)Float.floatToRawIntBits(halfWidth) << 32;
      long offset = (long)Float.floatToRawIntBits(position);
      offset = packed & 0xFFFFFFFF00000000L | offset & 4294967295L;
      // The low 32 bits of the result carry y as float bits.
      return Float.intBitsToFloat((int)(target.v(source, offset) & 4294967295L));
   }

   public ScaleBlendFunction(kotlin.jvm.functions.Function2 block) {
      super(block);
   }
}
