/*
 * Decrypts a wrapped stream in 8-byte blocks. ensureBlock fills a full block plus one byte of
 * lookahead, and decryptBlock turns the block into plaintext through BlockCipher.process with the
 * key schedule's round keys and tables. read, skip and available serve bytes from that block. When
 * the lookahead shows end of input, the last byte of the final block gives the count of trailing
 * bytes to drop. In mode 2 each decrypted block is XORed with the previous ciphertext block,
 * starting from the IV.
 */
package com.pelretia;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {

  private final static int BLOCK_SIZE = 8;
  private byte[] block;
  private byte[] feedback;
  private byte[] cipherBlock;
  private int blockIndex = 1;
  //num of rounds to perform (accepted values: 3, 4, 5, ..., 16)
  private final int rounds;
  private KeySchedule keySchedule;
  private int mode;
  private int readPos = BLOCK_SIZE; //from 0 to BLOCK_SIZE
  private int blockLength = BLOCK_SIZE; //<= BLOCK_SIZE (if <BLOCK_SIZE it means len-PKCS5)
  private int[] words;
  /**
   * Integer.MAX_VALUE means no lookahead has been read yet; otherwise this holds the next raw
   * byte, or -1 at end of input.
   */
  private int pendingByte = Integer.MAX_VALUE;
  /**
   * Since resetAt and wrapAt are both 100, ensureBlock takes its equal branch and decrypts every
   * block.
   */
  private final int resetAt;
  private final int wrapAt;

  private DecryptingInputStream(
      InputStream in,
      int[] key,
      byte[] iv,
      int roundsCount,
      boolean useRoundKeysForEncryption,
      int validationMode,
      byte firstIvByte
  ) throws IOException {
    super(new BufferedInputStream(in, 4096));
    // Clamps the round count to 3..16, so 2 becomes 3 and 20 becomes 16.
    rounds = Math.min(Math.max(roundsCount, 3), 16);
    block = new byte[BLOCK_SIZE];
    feedback = new byte[BLOCK_SIZE];
    cipherBlock = new byte[BLOCK_SIZE];
    words = new int[2];
    readPos = BLOCK_SIZE;
    blockLength = BLOCK_SIZE;
    mode = validationMode;
    // Only mode 2 uses the IV, which then needs at least 8 bytes.
    if (mode == 2) System.arraycopy(iv, 0, feedback, 0, BLOCK_SIZE);
    keySchedule = new KeySchedule(key, rounds, true, false);
    resetAt = 100;
    wrapAt = 100;
  }

  public DecryptingInputStream(
      InputStream in,
      int[] key,
      byte[] iv,
      int rounds,
      boolean useRoundKeysForEncryption,
      int validationMode
  ) throws IOException {
    this(in, key, iv, rounds, false, validationMode, (byte) 0);
  }

  @Override
  public final int read() throws IOException {
    ensureBlock();
    // The mask returns bytes as 0..255; -1 follows once readPos reaches the final block's
    // shortened length.
    return readPos < blockLength ? 0xff & block[readPos++] : -1;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) throws IOException {
    for (int end = offset + length, pos = offset; pos < end; pos++) {
      ensureBlock();
      if (readPos < blockLength) {
        buffer[pos] = block[readPos++];
      } else {
        // Returns the count copied so far, or -1 if none: offset 0, length 10 and data ending
        // after 6 bytes gives 10-(10-6)=6.
        return pos == offset ? -1 : length - (end - pos);
      }
    }

    return length;
  }

  @Override
  public final long skip(long count) throws IOException {
    long skipped;
    for (skipped = 0L; skipped < count && read() != -1; ++skipped) ;
    return skipped;
  }

  @Override
  public final int available() throws IOException {
    ensureBlock();
    // Counts only the bytes left in the current decrypted block, not those still in the wrapped
    // stream.
    return blockLength - readPos;
  }

  private void decryptBlock() {
    // Keeps the ciphertext before it is decrypted in place, because it becomes the feedback for
    // the next block.
    if (mode == 2) System.arraycopy(block, 0, cipherBlock, 0, block.length);
    // Packs big-endian; the masks stop sign extension of negative bytes from reaching the upper
    // bits.
    int word0 = (block[0] << 24 & 0xff000000)
        | (block[1] << 16 & 0x00ff0000)
        | (block[2] << 8 & 0x0000ff00)
        | (block[3] & 0x000000ff);
    int word1 = (block[4] << 24 & 0xff000000)
        | (block[5] << 16 & 0x00ff0000)
        | (block[6] << 8 & 0x0000ff00)
        | (block[7] & 0x000000ff);
    BlockCipher.process(word0, word1, false, rounds, keySchedule.roundKeys, keySchedule.tables, words);
    word0 = words[0];
    word1 = words[1];
    block[0] = (byte) (word0 >> 24 & 0xff);
    block[1] = (byte) (word0 >> 16 & 0xff);
    block[2] = (byte) (word0 >> 8 & 0xff);
    block[3] = (byte) (word0 >> 0 & 0xff);
    block[4] = (byte) (word1 >> 24 & 0xff);
    block[5] = (byte) (word1 >> 16 & 0xff);
    block[6] = (byte) (word1 >> 8 & 0xff);
    block[7] = (byte) (word1 >> 0 & 0xff);
    // XORs with the previous ciphertext (the IV for the first block), then stores this block's
    // ciphertext as the next feedback.
    if (mode == 2) {
      for (int i = 0; i < BLOCK_SIZE; i++) block[i] ^= feedback[i];
      System.arraycopy(cipherBlock, 0, feedback, 0, cipherBlock.length);
    }
  }

  private int ensureBlock() throws IOException {
    // Primes the lookahead on the first call.
    if (pendingByte == Integer.MAX_VALUE) pendingByte = in.read();
    if (readPos == BLOCK_SIZE) {
      block[0] = (byte) pendingByte;
      // Reaching a block boundary with no byte left, for example with an empty wrapped stream,
      // throws instead of returning end of stream.
      if (pendingByte < 0) throw new IllegalStateException("unexpected block size");
      int filled = 1;
      do {
        // Loops because read may return fewer bytes than asked; a final block shorter than 8 bytes
        // throws.
        int read = in.read(block, filled, BLOCK_SIZE - filled);
        if (read <= 0) break;
        filled += read;
      } while (filled < BLOCK_SIZE);
      if (filled < BLOCK_SIZE) throw new IllegalStateException("unexpected block size");
      if (resetAt == wrapAt) decryptBlock();
      else {
        if (blockIndex <= resetAt) decryptBlock();
        if (blockIndex < wrapAt) blockIndex++;
        else blockIndex = 1;
      }

      pendingByte = in.read();
      readPos = 0;
      // A lookahead of -1 marks this as the last block, so its last byte is a padding count: a
      // value of 3 leaves 5 readable bytes.
      blockLength = pendingByte < 0 ? BLOCK_SIZE - (block[7] & 255) : BLOCK_SIZE;
    }
    return blockLength;
  }

  @Override
  public final boolean markSupported() {
    return false;
  }
}
