package uk.co.ixtaza.mtm2;

/**
 * Mutable animation counters bound to one PageScreen; owner never changes after construction.
 */
class AnimState {
	final PageScreen owner;
	int phase = 0;
	int counter = 0;
	int index = 0;
	int delay = 0;
	int target = -1;
	int previous = -1;
	boolean active = false;

	AnimState(PageScreen owner) {
		this.owner = owner;
	}
}
