/*
 * Computes a two-dimensional 8×8 forward DCT. It copies the input, applies the same 8-point
 * butterfly to every row, and then applies it to every column of the row results, using the cosine
 * constants from DCT. Only the top-left 8×8 of the input is read, so smaller arrays throw. The
 * input array is never written.
 */
package com.elladex.base.utils.dct;

public class FDCT implements DCT {

	public static double[][] fDctTransform(double[][] matrix) {
		double[][] workMatrix = new double[8][8];
		double S07,S16,S25,S34,D07,D16,D25,D34,S0734,S1625,D0734,D1625;

		// 1.复制
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++) {
				// Working on a copy leaves the caller's matrix unchanged, since the passes below
				// overwrite their array in place.
				workMatrix[i][j] = matrix[i][j];
			}
		}

		// 2.按行转换
		for (int i = 0; i <= 7; i++) {
			// Mirrored samples are paired: the sums feed the even outputs and the differences feed
			// the odd ones.
			S07 = workMatrix[i][0] + workMatrix[i][7];
			S16 = workMatrix[i][1] + workMatrix[i][6];
			S25 = workMatrix[i][2] + workMatrix[i][5];
			S34 = workMatrix[i][3] + workMatrix[i][4];
			S0734 = S07 + S34;
			S1625 = S16 + S25;
			D07 = workMatrix[i][0] - workMatrix[i][7];
			D16 = workMatrix[i][1] - workMatrix[i][6];
			D25 = workMatrix[i][2] - workMatrix[i][5];
			D34 = workMatrix[i][3] - workMatrix[i][4];
			// D0734 and D1625 are differences of the sums and feed only outputs 2 and 6.
			D0734 = S07 - S34;
			D1625 = S16 - S25;

			// All eight inputs have already been read into locals, so overwriting the row in place
			// is correct. For a row of all 1s, S0734 = S1625 = 4, so output 0 is 0.5·C4·8 ≈ 2.828,
			// and every difference is 0, which makes outputs 1 to 7 zero.
			workMatrix[i][0] = 0.5 * (C4 * (S0734 + S1625));
			workMatrix[i][1] = 0.5 * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			workMatrix[i][2] = 0.5 * (C2 * D0734 + C6 * D1625);
			workMatrix[i][3] = 0.5 * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			workMatrix[i][4] = 0.5 * (C4 * (S0734 - S1625));
			workMatrix[i][5] = 0.5 * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			workMatrix[i][6] = 0.5 * (C6 * D0734 - C2 * D1625);
			workMatrix[i][7] = 0.5 * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}

		// 3.按列转换
		for (int j = 0; j <= 7; j++) {
			// The column pass reads the row-transformed values, so the row pass must run first.
			// For an all-1s block, each column 0 holds 2.828 everywhere, giving 0.5·C4·8·2.828 ≈ 8
			// at [0][0] and 0 everywhere else.
			S07 = workMatrix[0][j] + workMatrix[7][j];
			S16 = workMatrix[1][j] + workMatrix[6][j];
			S25 = workMatrix[2][j] + workMatrix[5][j];
			S34 = workMatrix[3][j] + workMatrix[4][j];
			S0734 = S07 + S34;
			S1625 = S16 + S25;
			D07 = workMatrix[0][j] - workMatrix[7][j];
			D16 = workMatrix[1][j] - workMatrix[6][j];
			D25 = workMatrix[2][j] - workMatrix[5][j];
			D34 = workMatrix[3][j] - workMatrix[4][j];
			D0734 = S07 - S34;
			D1625 = S16 - S25;

			workMatrix[0][j] = 0.5 * (C4 * (S0734 + S1625));
			workMatrix[1][j] = 0.5 * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			workMatrix[2][j] = 0.5 * (C2 * D0734 + C6 * D1625);
			workMatrix[3][j] = 0.5 * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			workMatrix[4][j] = 0.5 * (C4 * (S0734 - S1625));
			workMatrix[5][j] = 0.5 * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			workMatrix[6][j] = 0.5 * (C6 * D0734 - C2 * D1625);
			workMatrix[7][j] = 0.5 * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}

		return workMatrix;
	}
}
