/*
 * A grid Position carrying an int value and a mergedFrom tile array, null until set.
 */
package app.game;

public class Tile extends Position{
	public int value;
	public Tile[] mergedFrom = null;
	
	public Tile(Position pos, int value) {
		super(pos.row, pos.col);
		this.value = value;
	}
	
	public Tile(int r, int c, int value) {
		super(r,c);
		this.value = value;
	}
}
