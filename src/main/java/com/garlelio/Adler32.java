/*
 * Computes the zlib Adler-32 checksum: update folds len bytes of buf from off into a running value
 * whose low 16 bits are the byte sum s1 and high 16 bits the sum of sums s2. The starting value is
 * 1, so update(1, {'a'}, 0, 1) gives s1 = 98 and s2 = 98, returning 0x00620062. A null buffer
 * returns 1 whatever adler was passed.
 */
package com.garlelio;

final class Adler32 {
  static long update(long adler, byte[] buf, int off, int len) {
    if (buf == null) return 1L;
    long s1=adler&0xffff;
    long s2=(adler>>16)&0xffff;
    int k;
    while(len>0) {
      // 5552 is zlib's block limit that keeps s2 within 32 bits, so the modulo runs once per block
      // instead of per byte.
      k=len<5552?len:5552;
      len-=k;
      while(k>=16){
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        s1+=(buf[off++]&0xff); s2+=s1;
        k-=16;
      }
      if(k!=0){
        do{
          s1+=(buf[off++]&0xff); s2+=s1;
        }
        while(--k!=0);
      }
      // 65521 is the largest prime below 65536, the Adler-32 modulus.
      s1%=65521L;
      s2%=65521L;
    }
    return (s2<<16)|s1;
  }

}
