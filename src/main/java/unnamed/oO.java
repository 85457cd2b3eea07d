/*
 * Collects media format fields on a builder that the pO constructor reads. The no-arg constructor
 * presets most int fields to -1, r to Long.MAX_VALUE, x to -1.0 and c to an empty list, and build
 * passes this builder itself, not a copy, to pO.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

/** Mutable set of values from which {@link #build()} creates a {@link pO}. */
public final class oO {

  /**
   * From here through y, both constructors leave the fields at Java defaults: null, 0 or false.
   */
  public byte[] A;
  public androidx.media3.common.ColorInfo C;
  public int H;
  public int I;
  public String a;
  public String b;
  public String d;
  public int e;
  public int f;
  public String j;
  public androidx.media3.common.Metadata k;
  public String l;
  public String m;
  public List p;
  public androidx.media3.common.DrmInitData q;
  public boolean s;
  public int y;
  public ImmutableList c;
  public int h;
  public int i;
  public int n;
  public int o;
  public long r;
  public int t;
  public int u;
  public int v;
  public int w;
  public float x;
  public float z;
  public int B;
  public int D;
  public int E;
  public int F;
  public int G;
  public int J;
  public int K;
  public int L;
  public int M;
  public int N;
  public int g;

  /** Creates a new instance. */
  public oO() {
    c = ImmutableList.of();
    h = -1;
    i = -1;
    n = -1;
    o = -1;
    r = Long.MAX_VALUE;
    t = -1;
    u = -1;
    v = -1;
    w = -1;
    x = -1.0F;
    // z and K start at 1, unlike the -1 starting values of the other ints.
    z = 1.0F;
    B = -1;
    D = -1;
    E = -1;
    F = -1;
    G = -1;
    J = -1;
    K = 1;
    L = -1;
    M = -1;
    // N and g are set to 0 explicitly, the same as their default value.
    N = 0;
    g = 0;
  }

  public final pO build() {
    return new pO(this);
  }

  /** Creates an instance whose fields keep their zero values. */
  public oO(int unused) {}
}
