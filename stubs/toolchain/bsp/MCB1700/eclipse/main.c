/* Stand-in board support of the ARM toolchain. Example application of the MCB1700. */
#include "mcb1700.h"

int main(void)
{
	SystemInit();
	return 0;
}
