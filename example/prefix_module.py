# A Python module for ChainExample: serves every request path from under /mirror.
from com.syrerio.xtela.availability.module.util import BaseModule


class PrefixModule(BaseModule):
    def processRequestLine(self, requestLine):
        method, path, version = requestLine.split(" ")
        return "%s /mirror%s %s" % (method, path, version)
