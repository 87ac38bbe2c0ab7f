from com.syrerio.xtela.availability.module.util import BaseModule
from com.syrerio.xtela.availability.module.types.chain import ChainModule


class Shout(BaseModule):
    def processRequestLine(self, requestLine):
        return requestLine.upper()


class NotAModule(object):
    pass


class PythonChain(ChainModule):
    pass
